package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: another player died. Not the original. */
public class PlayerKilled implements IWorldEvent {

	private final UnrealId id;

	private final UnrealId killer;

	public PlayerKilled(UnrealId id, UnrealId killer) {
		this.id = id;
		this.killer = killer;
	}

	public UnrealId getId() {
		return id;
	}

	@Override
	public String toString() {
		return "PlayerKilled" + " " + id + " " + killer;
	}
}
