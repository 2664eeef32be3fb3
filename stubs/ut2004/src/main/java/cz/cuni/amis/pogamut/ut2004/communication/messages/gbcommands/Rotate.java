package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's rotate command: turn by an amount (65536 a full turn) about an axis ("horizontal": to the side). Not the original. */
public class Rotate extends CommandMessage {

	private final int amount;
	private final String axis;

	public Rotate(int amount, String axis) {
		this.amount = amount;
		this.axis = axis;
	}

	public int getAmount() {
		return amount;
	}

	public String getAxis() {
		return axis;
	}

	@Override
	public String toString() {
		return "rotate " + amount + " " + axis;
	}
}
