package cz.cuni.amis.pogamut.ut2004.vip.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.vip.protocol.CSBotState;
import gameserver.GameServer;
import gameserver.VIPRule;

/** Stand-in for the VIP game's module of a bot: whether the game and its round run, the bot's role, the VIP and its safe area. Not the original. */
public class VIPInfo {

	private final UT2004Bot bot;

	public VIPInfo(UT2004Bot bot) {
		this.bot = bot;
	}

	private static VIPRule rule() {
		return GameServer.get().getRule(VIPRule.class);
	}

	/** Whether the game is one of the VIP mode. */
	public boolean isGameRunning() {
		return rule().isGameRunning();
	}

	public boolean isRoundRunning() {
		return rule().isRoundRunning(GameServer.get());
	}

	/** The bot's state in the round, or null when the game knows none. */
	public CSBotState getMyState() {
		return rule().getState(GameServer.get(), bot.getId());
	}

	public UnrealId getVIPId() {
		return rule().getVIPId();
	}

	public Location getVIPSafeArea() {
		return rule().getSafeArea();
	}
}
