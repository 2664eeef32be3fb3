package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;

/** Stand-in for the game framework's message: the answer to the bot's FactoryUse, and why it failed. Not the original. */
public class FactoryUsed implements IWorldEvent {

	private final boolean success;
	private final String reason;

	public FactoryUsed(boolean success, String reason) {
		this.success = success;
		this.reason = reason;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public String toString() {
		return "FactoryUsed " + success + (reason == null ? "" : " " + reason);
	}
}
