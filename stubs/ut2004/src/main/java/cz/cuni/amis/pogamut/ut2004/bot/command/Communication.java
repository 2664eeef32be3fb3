package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SendMessage;

/** Stand-in for the game framework's chat commands. Not the original. */
public class Communication {

	private final UT2004Bot bot;

	public Communication(UT2004Bot bot) {
		this.bot = bot;
	}

	public void sendGlobalTextMessage(String text) {
		bot.getAct().act(new SendMessage().setGlobal(true).setText(text));
	}

	/** Says the line to everyone and shows it over the bot for the given seconds. */
	public void sendGlobalBubbleMessage(String text, double fadeOut) {
		bot.getAct().act(new SendMessage().setGlobal(true).setText(text).setFadeOut(fadeOut));
	}
}
