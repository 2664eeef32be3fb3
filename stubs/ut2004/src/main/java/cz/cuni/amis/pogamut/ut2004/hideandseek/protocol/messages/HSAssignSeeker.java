package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the hide-and-seek game's message naming the round's seeker. Not the original. */
public class HSAssignSeeker implements IWorldEvent {

	private final UnrealId botId;

	public HSAssignSeeker(UnrealId botId) {
		this.botId = botId;
	}

	public UnrealId getBotId() {
		return botId;
	}

	@Override
	public String toString() {
		return "HSAssignSeeker " + botId;
	}
}
