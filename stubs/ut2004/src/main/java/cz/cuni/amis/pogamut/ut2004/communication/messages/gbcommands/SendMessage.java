package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;

/** Stand-in for the game framework's chat command: say a line, to everyone when global. Not the original. */
public class SendMessage extends CommandMessage {

	private String text;
	private double fadeOut;

	public SendMessage setText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}

	/** Every line reaches everyone here. */
	public SendMessage setGlobal(boolean global) {
		return this;
	}

	/** How long a speech bubble shows, in seconds. */
	public SendMessage setFadeOut(double fadeOut) {
		this.fadeOut = fadeOut;
		return this;
	}

	@Override
	public String toString() {
		return "say \"" + text + "\"";
	}
}
