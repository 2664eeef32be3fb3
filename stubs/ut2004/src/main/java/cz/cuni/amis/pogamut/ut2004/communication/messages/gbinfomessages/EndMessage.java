package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;

/** Stand-in for the game framework's message: a batch of updates ends at the game time. Not the original. */
public class EndMessage implements IWorldEvent {

	private final double time;

	public EndMessage(double time) {
		this.time = time;
	}

	public double getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "EndMessage" + " " + time;
	}
}
