package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's stop command: stand still. Not the original. */
public class Stop extends CommandMessage {

	@Override
	public String toString() {
		return "stop";
	}
}
