package cz.cuni.amis.pogamut.base.communication.command;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command channel: sends a command to the game. Not the original. */
public interface IAct {

	void act(CommandMessage command);
}
