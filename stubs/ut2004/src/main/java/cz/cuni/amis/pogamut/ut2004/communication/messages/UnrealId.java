package cz.cuni.amis.pogamut.ut2004.communication.messages;

/** Stand-in for the game framework's object id as the older packages name it; the same id as its base. Not the original. */
public class UnrealId extends cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId {

	private static final long serialVersionUID = 1L;

	private UnrealId(String id) {
		super(id);
	}

	public static UnrealId get(String id) {
		return new UnrealId(id);
	}
}
