package cz.cuni.amis.pogamut.ut2004.bot.impl;

import java.util.logging.Level;

import gameserver.BotAgent;
import gameserver.WorldView;

/**
 * Stand-in for the game framework's bot agent: one bot in the in-process game, with its body, world view, log and
 * controller (the work is in gameserver.BotAgent, so that callers naming UT2004Bot raw keep the typed members). Its
 * three type parameters are only named by callers (UT2004Bot<?, ?, ?>). Not the original.
 */
public class UT2004Bot<WORLD_VIEW, ACT, CONTROLLER> extends BotAgent {

	public UT2004Bot(String name, UT2004BotController<?> controller, Level logLevel) {
		super(name, controller, logLevel);
	}

	public UT2004Bot(String name, UT2004BotController<?> controller, Level logLevel, WorldView worldView) {
		super(name, controller, logLevel, worldView);
	}
}
