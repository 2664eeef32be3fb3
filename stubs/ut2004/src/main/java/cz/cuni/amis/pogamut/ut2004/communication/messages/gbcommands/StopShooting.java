package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command to cease fire. Not the original. */
public class StopShooting extends CommandMessage {

	@Override
	public String toString() {
		return "stop shooting";
	}
}
