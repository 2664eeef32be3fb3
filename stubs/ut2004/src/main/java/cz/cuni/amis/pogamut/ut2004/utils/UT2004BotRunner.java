package cz.cuni.amis.pogamut.ut2004.utils;

import cz.cuni.amis.pogamut.ut2004.agent.params.UT2004AgentParameters;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotFactory;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;
import gameserver.BotRunner;

/**
 * Stand-in for the game framework's bot runner: starts bots of a controller class (or a bot factory's) in the
 * in-process game (see BotRunner). The host and port are accepted and never used: no socket is opened. When the game
 * lasts a set number of ticks, the start call plays it to its end. Not the original.
 */
public class UT2004BotRunner<BOT extends UT2004Bot, PARAMS extends UT2004AgentParameters> extends BotRunner {

	public UT2004BotRunner(Class<?> controllerClass, String name) {
		this(controllerClass, name, "localhost", 3000);
	}

	public UT2004BotRunner(Class<?> controllerClass, String name, String host, int port) {
		super(controllerClass, name, host, port);
	}

	public UT2004BotRunner(UT2004BotFactory factory, String name, String host, int port) {
		this(factory.getModule().getControllerClass(), name, host, port);
	}

	/** Names the bots after the controller class. */
	public UT2004BotRunner(UT2004BotFactory factory) {
		this(factory.getModule().getControllerClass(), factory.getModule().getControllerClass().getSimpleName());
	}

	public UT2004BotRunner(UT2004BotModule module, String name) {
		this(module.getControllerClass(), name);
	}
}
