package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's jump command: a jump, or a double jump that carries further. Not the original. */
public class Jump extends CommandMessage {

	private boolean doubleJump;

	public Jump setDoubleJump(boolean doubleJump) {
		this.doubleJump = doubleJump;
		return this;
	}

	public boolean isDoubleJump() {
		return doubleJump;
	}

	@Override
	public String toString() {
		return doubleJump ? "double jump" : "jump";
	}
}
