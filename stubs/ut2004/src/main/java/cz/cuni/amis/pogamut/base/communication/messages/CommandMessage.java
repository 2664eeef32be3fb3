package cz.cuni.amis.pogamut.base.communication.messages;

/** Stand-in for the game framework's command: something a bot tells the game to do; its text is what the game prints. Not the original. */
public abstract class CommandMessage {

	@Override
	public abstract String toString();
}
