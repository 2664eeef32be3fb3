package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import cz.cuni.amis.pogamut.base.agent.IAgent;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotController;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * Stand-in for the work of the game framework's bot runners (UT2004BotRunner and the runners built on it): starts
 * bots of a controller class in the in-process game. It has no type parameters, so that the raw UT2004BotRunner most
 * callers use keeps the typed results (e.g. startAgents' list of bots). Not the original.
 */
public class BotRunner {

	protected Class<?> controllerClass;
	protected String name;
	protected String host = "localhost";
	protected int port = 3000;
	protected boolean main;
	protected Level logLevel;

	public BotRunner(Class<?> controllerClass, String name, String host, int port) {
		this.controllerClass = controllerClass;
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public BotRunner setMain(boolean main) {
		this.main = main;
		return this;
	}

	public BotRunner setLogLevel(Level level) {
		this.logLevel = level;
		return this;
	}

	public BotRunner setHost(String host) {
		this.host = host;
		return this;
	}

	public BotRunner setPort(int port) {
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

	/** Runs for each bot before it joins the game, so before its controller's getInitializeCommand(). */
	protected void preStartHook(IAgent agent) throws PogamutException {
	}

	public UT2004Bot startAgent() {
		return startAgents(1).get(0);
	}

	/** Starts the bots; the second is named with a 2 after the name, and so on. */
	public List<UT2004Bot> startAgents(int count) {
		List<UT2004Bot> bots = new ArrayList<UT2004Bot>();
		for (int i = 0; i < count; i++) {
			UT2004Bot bot = new UT2004Bot(i == 0 ? name : name + (i + 1), newController(), logLevel);
			preStartHook(bot);
			GameServer.get().join(bot);
			bots.add(bot);
		}
		GameServer.get().play();
		return bots;
	}
}
