package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import gameserver.GameServer;

/** Stand-in for the game framework's game module: the map and the time of the game being played. Not the original. */
public class Game {

	private final UT2004Bot bot;

	public Game(UT2004Bot bot) {
		this.bot = bot;
	}

	public double getTime() {
		return GameServer.get().getTime();
	}

	public String getMapName() {
		return bot.getWorldView().getSingle(GameInfo.class).getLevel();
	}

	/** Whether the map has this name, ignoring case. */
	public boolean isMapName(String name) {
		return getMapName().equalsIgnoreCase(name);
	}
}
