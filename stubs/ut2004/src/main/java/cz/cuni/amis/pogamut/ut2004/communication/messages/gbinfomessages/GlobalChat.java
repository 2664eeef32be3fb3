package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: a line of chat everyone hears. Not the original. */
public class GlobalChat implements IWorldEvent {

	private final UnrealId id;

	private final String name;

	private final String text;

	public GlobalChat(UnrealId id, String name, String text) {
		this.id = id;
		this.name = name;
		this.text = text;
	}

	public UnrealId getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return "GlobalChat" + " " + id + " " + name + " " + text;
	}
}
