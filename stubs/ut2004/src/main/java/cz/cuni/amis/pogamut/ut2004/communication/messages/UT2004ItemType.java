package cz.cuni.amis.pogamut.ut2004.communication.messages;

/** Stand-in for the game framework's item types of this game: the type of ItemType's constants, so both names reach the same objects. Not the original. */
public class UT2004ItemType extends ItemType {

	protected UT2004ItemType(String name, Category category, int amount, int limit, ItemType ammo) {
		super(name, category, amount, limit, ammo);
	}

	protected UT2004ItemType(String name, Category category, int amount, int limit) {
		super(name, category, amount, limit);
	}
}
