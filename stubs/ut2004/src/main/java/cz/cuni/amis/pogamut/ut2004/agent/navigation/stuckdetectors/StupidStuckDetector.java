package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors;

import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's plain stuck detector: the bot is stuck when it has not moved more than a few
 * units for the given number of seconds while walking a path. Not the original.
 */
public class StupidStuckDetector implements IStuckDetector {

	private static final double MIN_MOVE = 10;

	private final IVisionWorldView world;
	private final double timeout;
	private Location last;
	private double since;

	public StupidStuckDetector(IVisionWorldView world, double timeout) {
		this.world = world;
		this.timeout = timeout;
	}

	@Override
	public boolean isStuck() {
		Location here = world.getSingle(Self.class).getLocation();
		double now = GameServer.get().getTime();
		if (last == null || here.getDistance(last) > MIN_MOVE) {
			last = here;
			since = now;
			return false;
		}
		return now - since >= timeout;
	}

	@Override
	public void reset() {
		last = null;
	}
}
