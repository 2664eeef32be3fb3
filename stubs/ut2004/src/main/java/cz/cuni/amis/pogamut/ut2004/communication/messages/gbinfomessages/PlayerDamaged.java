package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: the bot hurt another player. Not the original. */
public class PlayerDamaged implements IWorldEvent {

	private final UnrealId id;

	private final int damage;

	public PlayerDamaged(UnrealId id, int damage) {
		this.id = id;
		this.damage = damage;
	}

	public UnrealId getId() {
		return id;
	}

	public int getDamage() {
		return damage;
	}

	@Override
	public String toString() {
		return "PlayerDamaged" + " " + id + " " + damage;
	}
}
