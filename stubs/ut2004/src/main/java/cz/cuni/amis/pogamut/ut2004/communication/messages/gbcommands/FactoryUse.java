package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command to use the factory; the game answers with FactoryUsed. Not the original. */
public class FactoryUse extends CommandMessage {

	@Override
	public String toString() {
		return "factory use";
	}
}
