package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: the bot hurt another player. Not the original. */
public class PlayerDamaged implements IWorldEvent {

	private final UnrealId id;

	private final int damage;

	private String weaponName;

	public PlayerDamaged(UnrealId id, int damage) {
		this.id = id;
		this.damage = damage;
	}

	public PlayerDamaged(UnrealId id, int damage, String weaponName) {
		this(id, damage);
		this.weaponName = weaponName;
	}

	public UnrealId getId() {
		return id;
	}

	/** The weapon the bot hurt the player with. */
	public String getWeaponName() {
		return weaponName;
	}

	@Override
	public String toString() {
		return "PlayerDamaged" + " " + id + " " + damage;
	}
}
