package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's time stuck detector: the bot is stuck when it stands still (no speed) for the
 * first number of game seconds, or, right after a path starts, for the second number. Not the original.
 */
public class UT2004TimeStuckDetector implements IStuckDetector {

	private final UT2004Bot bot;
	private final double stillSeconds;
	private final double startSeconds;
	private double stillSince = -1;
	private boolean moved;

	public UT2004TimeStuckDetector(UT2004Bot bot, double stillSeconds, double startSeconds) {
		this.bot = bot;
		this.stillSeconds = stillSeconds;
		this.startSeconds = startSeconds;
	}

	@Override
	public boolean isStuck() {
		double now = GameServer.get().getTime();
		if (bot.getVelocity().size() > 0) {
			moved = true;
			stillSince = now;
			return false;
		}
		if (stillSince < 0) stillSince = now;
		return now - stillSince >= (moved ? stillSeconds : startSeconds);
	}

	@Override
	public void reset() {
		stillSince = -1;
		moved = false;
	}
}
