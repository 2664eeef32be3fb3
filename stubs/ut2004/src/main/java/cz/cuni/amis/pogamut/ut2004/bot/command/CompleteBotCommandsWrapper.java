package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the game framework's set of the bot's command groups. Not the original. */
public class CompleteBotCommandsWrapper {

	private final Communication communication;
	private final Action action;

	public CompleteBotCommandsWrapper(UT2004Bot bot) {
		this.communication = new Communication(bot);
		this.action = new Action(bot);
	}

	public Action getAction() {
		return action;
	}

	public Communication getCommunication() {
		return communication;
	}
}
