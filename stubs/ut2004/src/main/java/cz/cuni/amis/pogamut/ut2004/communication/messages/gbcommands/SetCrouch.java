package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command to crouch or stand up. Not the original. */
public class SetCrouch extends CommandMessage {

	private final boolean crouch;

	public SetCrouch(boolean crouch) {
		this.crouch = crouch;
	}

	@Override
	public String toString() {
		return crouch ? "crouch" : "stand up";
	}
}
