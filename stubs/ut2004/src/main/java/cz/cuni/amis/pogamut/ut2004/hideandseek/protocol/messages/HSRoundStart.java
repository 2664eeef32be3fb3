package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;

/** Stand-in for the hide-and-seek game's message that a round starts. Not the original. */
public class HSRoundStart implements IWorldEvent {

	private final int round;

	public HSRoundStart(int round) {
		this.round = round;
	}

	@Override
	public String toString() {
		return "HSRoundStart " + round;
	}
}
