package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message that the bot is set up in the game. Not the original. */
public class InitedMessage implements IWorldEvent {

	private final UnrealId botId;

	public InitedMessage(UnrealId botId) {
		this.botId = botId;
	}

	public UnrealId getBotId() {
		return botId;
	}
}
