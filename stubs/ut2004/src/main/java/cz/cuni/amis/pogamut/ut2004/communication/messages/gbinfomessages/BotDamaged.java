package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: the bot was hurt. Not the original. */
public class BotDamaged implements IWorldEvent {

	private final int damage;

	private final UnrealId instigator;

	public BotDamaged(int damage, UnrealId instigator) {
		this.damage = damage;
		this.instigator = instigator;
	}

	@Override
	public String toString() {
		return "BotDamaged" + " " + damage + " " + instigator;
	}
}
