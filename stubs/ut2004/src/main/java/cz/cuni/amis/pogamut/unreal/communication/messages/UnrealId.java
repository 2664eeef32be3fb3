package cz.cuni.amis.pogamut.unreal.communication.messages;

import java.io.Serializable;

/** Stand-in for the game framework's object id: a name that is equal to any id with the same text. Not the original. */
public class UnrealId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	protected UnrealId(String id) {
		this.id = id;
	}

	public static UnrealId get(String id) {
		return cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId.get(id);
	}

	public String getStringId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UnrealId && ((UnrealId) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
