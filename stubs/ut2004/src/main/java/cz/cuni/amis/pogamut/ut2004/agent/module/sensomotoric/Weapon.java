package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's weapon: a weapon the bot holds and its ammo. Not the original. */
public class Weapon {

	private final ItemType type;
	private final int ammo;

	public Weapon(ItemType type, int ammo) {
		this.type = type;
		this.ammo = ammo;
	}

	public ItemType getType() {
		return type;
	}

	public int getAmmo() {
		return ammo;
	}

	@Override
	public String toString() {
		return "Weapon[" + type + ", ammo " + ammo + "]";
	}
}
