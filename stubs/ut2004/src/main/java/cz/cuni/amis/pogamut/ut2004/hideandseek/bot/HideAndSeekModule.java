package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;
import gameserver.GameServer;
import gameserver.HideAndSeekRule;

/** Stand-in for the hide-and-seek game's module of a bot: the round, the bot's part in it and the safe and restricted areas. Not the original. */
public class HideAndSeekModule {

	private final UT2004Bot bot;

	public HideAndSeekModule(UT2004Bot bot) {
		this.bot = bot;
	}

	private static HideAndSeekRule rule() {
		return GameServer.get().getRule(HideAndSeekRule.class);
	}

	public boolean isRoundRunning() {
		return rule().isRoundRunning();
	}

	/** Game seconds since the round started. */
	public double getRoundTime() {
		return rule().getRoundTime(GameServer.get());
	}

	public boolean isMeAlive() {
		return bot.getBody().isAlive();
	}

	public boolean isMeRunner() {
		return getMyState() != HSBotState.SEEKER;
	}

	public HSBotState getMyState() {
		return rule().getState(bot.getId());
	}

	public boolean isHidingTime() {
		return rule().isHidingTime(GameServer.get());
	}

	/** The seeker as this bot knows it, or null while the bot has never seen it. */
	public Player getSeeker() {
		UnrealId seeker = rule().getSeeker();
		return seeker == null ? null : (Player) bot.getWorldView().get(seeker);
	}

	/** Whether this bot seeks and a runner it spotted is still out. */
	public boolean canCaptureRunner() {
		return !isMeRunner() && rule().isAnyRunnerSpotted();
	}

	public Location getSafeArea() {
		return rule().getSafeArea();
	}

	public boolean isRestrictedAreaActivated() {
		return rule().isRestrictedAreaActivated(GameServer.get());
	}

	/** Whether the location is within the radius of the safe area. */
	public boolean isInRestrictedArea(Location location, double radius) {
		return location.getDistance(getSafeArea()) <= radius;
	}
}
