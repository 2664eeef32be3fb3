package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's jump command; the flat in-process game has nothing to jump onto. Not the original. */
public class Jump extends CommandMessage {

	private boolean doubleJump;

	public Jump setDoubleJump(boolean doubleJump) {
		this.doubleJump = doubleJump;
		return this;
	}

	@Override
	public String toString() {
		return doubleJump ? "double jump" : "jump";
	}
}
