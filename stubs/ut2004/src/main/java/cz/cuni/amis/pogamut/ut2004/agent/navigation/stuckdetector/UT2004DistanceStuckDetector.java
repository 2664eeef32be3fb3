package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's distance stuck detector: the bot is stuck when it got no nearer to the place it
 * runs to for 4 game seconds. Not the original.
 */
public class UT2004DistanceStuckDetector implements IStuckDetector {

	private static final double SECONDS = 4;

	private final UT2004Bot bot;
	private Location goal;
	private double nearest;
	private double since;

	public UT2004DistanceStuckDetector(UT2004Bot bot) {
		this.bot = bot;
	}

	@Override
	public boolean isStuck() {
		double now = GameServer.get().getTime();
		Location runningTo = bot.getBody().getMoveTarget();
		if (runningTo == null) return false;
		double distance = bot.getLocation().getDistance(runningTo);
		if (!runningTo.equals(goal) || distance < nearest) {
			goal = runningTo;
			nearest = distance;
			since = now;
			return false;
		}
		return now - since >= SECONDS;
	}

	@Override
	public void reset() {
		goal = null;
	}
}
