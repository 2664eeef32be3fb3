package cz.cuni.amis.pogamut.ut2004.tag.protocol.messages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the tag game's message: a player got the tag (status true) or passed it on (false). Not the original. */
public class TagPlayerStatusChanged implements IWorldEvent {

	private final UnrealId botId;
	private final boolean tagStatus;

	public TagPlayerStatusChanged(UnrealId botId, boolean tagStatus) {
		this.botId = botId;
		this.tagStatus = tagStatus;
	}

	public UnrealId getBotId() {
		return botId;
	}

	public boolean getTagStatus() {
		return tagStatus;
	}

	@Override
	public String toString() {
		return "TagPlayerStatusChanged " + botId + " " + tagStatus;
	}
}
