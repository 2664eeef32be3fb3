package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Combo;

/** Stand-in for the game framework's command group of the bot's special actions. Not the original. */
public class Action {

	private final UT2004Bot bot;

	public Action(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Starts the adrenaline combo of that game class. */
	public void startCombo(String combo) {
		bot.getAct().act(new Combo().setType(combo));
	}
}
