package cz.cuni.amis.pogamut.ut2004.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import cz.cuni.amis.pogamut.base.agent.params.IAgentParameters;
import cz.cuni.amis.pogamut.base.agent.utils.runner.IAgentDescriptor;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotController;
import cz.cuni.amis.pogamut.ut2004.bot.params.UT2004BotParameters;
import cz.cuni.amis.pogamut.ut2004multi.bot.impl.SharedKnowledge;
import cz.cuni.amis.pogamut.ut2004multi.bot.impl.UT2004BotMultiController;
import gameserver.GameServer;

/** Stand-in for the game framework's runner of several bots, of one controller class or as descriptors say. Not the original. */
public class MultipleUT2004BotRunner<T> extends UT2004BotRunner {

	private final int count;

	public MultipleUT2004BotRunner(int count, Class<T> controllerClass, String name) {
		super(controllerClass, name);
		this.count = count;
	}

	/** A runner of the bots that descriptors describe; the host and port are not used. */
	public MultipleUT2004BotRunner(String name, String host, int port) {
		super((Class<?>) null, name, host, port);
		this.count = 0;
	}

	@Override
	public MultipleUT2004BotRunner<T> setMain(boolean main) {
		super.setMain(main);
		return this;
	}

	@Override
	public MultipleUT2004BotRunner<T> setLogLevel(Level level) {
		super.setLogLevel(level);
		return this;
	}

	/**
	 * Starts a bot of the descriptor's controller class for each of its parameters, named by their agent id; the
	 * bots share one SharedKnowledge. Returns them.
	 */
	public List<UT2004Bot> startAgents(IAgentDescriptor[] descriptors) {
		SharedKnowledge shared = new SharedKnowledge();
		List<UT2004Bot> bots = new ArrayList<UT2004Bot>();
		for (IAgentDescriptor descriptor : descriptors) {
			for (IAgentParameters params : descriptor.getAgentParameters()) {
				controllerClass = descriptor.getAgentModule().getControllerClass();
				UT2004BotController<?> controller = newController();
				if (controller instanceof UT2004BotMultiController) ((UT2004BotMultiController) controller).setShared(shared);
				String botName = params.getAgentId() == null ? name + (bots.size() + 1) : params.getAgentId().getName();
				UT2004Bot bot = new UT2004Bot(botName, controller, logLevel);
				if (params instanceof UT2004BotParameters) bot.setParams((UT2004BotParameters) params);
				GameServer.get().join(bot);
				bots.add(bot);
			}
		}
		GameServer.get().play();
		return bots;
	}

	/** Starts all the bots; returns the first. */
	@Override
	public UT2004Bot startAgent() {
		return startAgents().get(0);
	}

	public List<UT2004Bot> startAgents() {
		return startAgents(count);
	}
}
