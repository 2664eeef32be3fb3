package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command to start an adrenaline combo, named by its game class. Not the original. */
public class Combo extends CommandMessage {

	private String type;

	public Combo setType(String type) {
		this.type = type;
		return this;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "combo " + type;
	}
}
