package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's weapon preference: a weapon and whether to use its primary fire. Not the original. */
public class WeaponPref {

	private final ItemType weapon;
	private final boolean primary;

	public WeaponPref(ItemType weapon, boolean primary) {
		this.weapon = weapon;
		this.primary = primary;
	}

	public ItemType getWeapon() {
		return weapon;
	}

	@Override
	public String toString() {
		return weapon + (primary ? " primary" : " secondary");
	}
}
