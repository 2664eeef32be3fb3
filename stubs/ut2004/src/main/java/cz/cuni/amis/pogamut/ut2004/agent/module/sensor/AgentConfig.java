package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/** Stand-in for the game framework's configuration module: the bot's settings in the game. Not the original. */
public class AgentConfig {

	private final UT2004Bot bot;

	public AgentConfig(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Scales the running speed (1 = normal). */
	public void setSpeedMultiplier(double multiplier) {
		bot.getBody().setSpeedMultiplier(multiplier);
	}

	public double getSpeedMultiplier() {
		return bot.getBody().getSpeedMultiplier();
	}

	/** With manual spawn the bot enters the game again only by its Respawn command. */
	public void setManualSpawn(boolean manual) {
		GameServer.get().setManualSpawn(bot, manual);
	}

	public void setName(String name) {
		bot.getBody().setName(name);
	}

	public String getName() {
		return bot.getBody().getName();
	}
}
