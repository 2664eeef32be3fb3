package cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.memorization.ds;

/** Stand-in for the game framework's foggy reference: a remembered reference to another memorization, or the fact that it was hidden. Not the original. */
public class FoggyRefMemorization<T> {

	private final boolean hidden;
	private final T ref;

	public FoggyRefMemorization(boolean hidden, T ref) {
		this.hidden = hidden;
		this.ref = ref;
	}

	/** The memorization referred to; null when it was hidden. */
	public T get() {
		return ref;
	}

	public boolean isHidden() {
		return hidden;
	}
}
