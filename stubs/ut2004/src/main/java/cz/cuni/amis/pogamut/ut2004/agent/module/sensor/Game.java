package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import gameserver.CTFRule;
import gameserver.GameServer;

import java.util.logging.Logger;

/** Stand-in for the game framework's game module: the map, the time and the flags of the game being played. Not the original. */
public class Game {

	private final UT2004Bot bot;

	public Game(UT2004Bot bot) {
		this.bot = bot;
	}

	/** The older API: the module of the bot whose world view it is. */
	public Game(cz.cuni.amis.pogamut.ut2004.agent.worldview.UT2004SyncLockableWorldView worldView, Logger log) {
		this(worldView.getBot());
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

	/** The team's flag as the bot knows it, or null. */
	public FlagInfo getFlag(int team) {
		for (FlagInfo flag : bot.getWorldView().getAll(FlagInfo.class).values())
			if (flag.getTeam() == team) return flag;
		return null;
	}

	/** The flag of another team than the bot's, or null. */
	public FlagInfo getEnemyFlag() {
		for (FlagInfo flag : bot.getWorldView().getAll(FlagInfo.class).values())
			if (flag.getTeam() != bot.getBody().getTeam()) return flag;
		return null;
	}

	/** Where the team's flag base is, or null. */
	public Location getFlagBase(int team) {
		return GameServer.get().getRule(CTFRule.class).getBase(team);
	}

	public Location getEnemyFlagBase() {
		FlagInfo flag = getEnemyFlag();
		return flag == null ? null : getFlagBase(flag.getTeam());
	}
}
