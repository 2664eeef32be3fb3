package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.utils.exception.PogamutException;

/** Stand-in for the game framework's logic controller: a controller whose logic() the game calls each tick. Not the original. */
public class UT2004BotLogicController<BOT extends UT2004Bot> extends UT2004BotController<BOT> {

	public void logic() throws PogamutException {
	}
}
