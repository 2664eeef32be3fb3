package cz.cuni.amis.utils;

/** Stand-in for the game framework's lazy value: made by create() on the first get(), once, also when threads race. Not the original. */
public abstract class SyncLazy<T> {

	private T value;
	private boolean created;

	protected abstract T create();

	public synchronized T get() {
		if (!created) {
			value = create();
			created = true;
		}
		return value;
	}
}
