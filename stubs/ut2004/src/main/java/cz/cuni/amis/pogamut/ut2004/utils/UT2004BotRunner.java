package cz.cuni.amis.pogamut.ut2004.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotController;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotFactory;
import cz.cuni.amis.utils.exception.PogamutException;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's bot runner: starts bots of a controller class (or a bot factory's) in the in-process game. The host
 * and port are accepted and never used: no socket is opened. When the game lasts a set number of ticks, the start
 * call plays it to its end. Not the original.
 */
public class UT2004BotRunner {

	protected Class<?> controllerClass;
	protected String name;
	protected String host = "localhost";
	protected int port = 3000;
	protected boolean main;
	protected Level logLevel;

	public UT2004BotRunner(Class<?> controllerClass, String name) {
		this.controllerClass = controllerClass;
		this.name = name;
	}

	public UT2004BotRunner(Class<?> controllerClass, String name, String host, int port) {
		this(controllerClass, name);
		this.host = host;
		this.port = port;
	}

	public UT2004BotRunner(UT2004BotFactory factory, String name, String host, int port) {
		this(factory.getModule().getControllerClass(), name, host, port);
	}

	public UT2004BotRunner setMain(boolean main) {
		this.main = main;
		return this;
	}

	public UT2004BotRunner setLogLevel(Level level) {
		this.logLevel = level;
		return this;
	}

	public UT2004BotRunner setHost(String host) {
		this.host = host;
		return this;
	}

	public UT2004BotRunner setPort(int port) {
		this.port = port;
		return this;
	}

	/** A new controller for one bot. */
	protected UT2004BotController<?> newController() {
		try {
			return (UT2004BotController<?>) controllerClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new PogamutException("Can't create the controller " + controllerClass.getName(), e);
		}
	}

	public UT2004Bot startAgent() {
		return startAgents(1).get(0);
	}

	/** Starts the bots; the second is named with a 2 after the name, and so on. */
	public List<UT2004Bot> startAgents(int count) {
		List<UT2004Bot> bots = new ArrayList<UT2004Bot>();
		for (int i = 0; i < count; i++) {
			UT2004Bot bot = new UT2004Bot(i == 0 ? name : name + (i + 1), newController(), logLevel);
			GameServer.get().join(bot);
			bots.add(bot);
		}
		GameServer.get().play();
		return bots;
	}
}
