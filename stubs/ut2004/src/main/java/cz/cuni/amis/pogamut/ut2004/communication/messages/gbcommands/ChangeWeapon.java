package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's command to take another weapon in hand. Not the original. */
public class ChangeWeapon extends CommandMessage {

	private String id;

	public ChangeWeapon setId(String id) {
		this.id = id;
		return this;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "change weapon " + id;
	}
}
