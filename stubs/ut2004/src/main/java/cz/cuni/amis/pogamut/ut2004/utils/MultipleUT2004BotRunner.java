package cz.cuni.amis.pogamut.ut2004.utils;

import java.util.List;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the game framework's runner of several bots of one controller class. Not the original. */
public class MultipleUT2004BotRunner<T> extends UT2004BotRunner {

	private final int count;

	public MultipleUT2004BotRunner(int count, Class<T> controllerClass, String name) {
		super(controllerClass, name);
		this.count = count;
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
