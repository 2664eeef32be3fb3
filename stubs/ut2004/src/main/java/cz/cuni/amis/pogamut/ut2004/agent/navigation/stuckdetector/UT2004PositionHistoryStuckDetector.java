package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import java.util.ArrayDeque;
import java.util.Deque;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's position-history stuck detector: the bot is stuck when all its places over
 * the last seconds lie within a small circle. Not the original.
 */
public class UT2004PositionHistoryStuckDetector implements IStuckDetector {

	private final UT2004Bot bot;
	private final double seconds;
	private final double radius;
	private final Deque<double[]> history = new ArrayDeque<double[]>();

	/** Stuck when the bot stayed within 100 units for 5 game seconds. */
	public UT2004PositionHistoryStuckDetector(UT2004Bot bot) {
		this(bot, 5, 100);
	}

	protected UT2004PositionHistoryStuckDetector(UT2004Bot bot, double seconds, double radius) {
		this.bot = bot;
		this.seconds = seconds;
		this.radius = radius;
	}

	@Override
	public boolean isStuck() {
		double now = GameServer.get().getTime();
		Location here = bot.getLocation();
		history.addLast(new double[] { now, here.x, here.y, here.z });
		while (now - history.peekFirst()[0] > seconds) history.removeFirst();
		if (now - history.peekFirst()[0] < seconds) return false;
		for (double[] place : history)
			if (here.getDistance(new Location(place[1], place[2], place[3])) > radius) return false;
		return true;
	}

	@Override
	public void reset() {
		history.clear();
	}
}
