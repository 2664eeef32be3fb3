package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: the bot died. Not the original. */
public class BotKilled implements IWorldEvent {

	private final UnrealId killer;

	private final String damageType;

	public BotKilled(UnrealId killer, String damageType) {
		this.killer = killer;
		this.damageType = damageType;
	}

	@Override
	public String toString() {
		return "BotKilled" + " " + killer + " " + damageType;
	}
}
