package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/** Stand-in for the game framework's senses module: what happened to the bot lately. Not the original. */
public class Senses {

	private final UT2004Bot bot;

	public Senses(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Game seconds between the last two logic steps. */
	public double getTimeDelta() {
		return GameServer.get().getTickSeconds();
	}
}
