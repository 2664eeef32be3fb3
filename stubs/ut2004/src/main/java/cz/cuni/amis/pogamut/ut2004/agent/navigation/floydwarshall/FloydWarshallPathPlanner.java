package cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.navigation.PathHandle;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * Stand-in for the game framework's Floyd-Warshall path planner: plans along the navigation graph from the
 * navigation point nearest the start to the one nearest the target, then on to the target itself. Not the original.
 */
public class FloydWarshallPathPlanner implements IPathPlanner<ILocated> {

	private final UT2004Bot bot;
	private final FloydWarshallMap map;

	public FloydWarshallPathPlanner(UT2004Bot bot) {
		this.bot = bot;
		this.map = new FloydWarshallMap(bot);
	}

	/** A path from where the bot stands. */
	public PathHandle<ILocated> computePath(ILocated to) {
		return computePath(bot.getLocation(), to);
	}

	@Override
	public PathHandle<ILocated> computePath(ILocated from, ILocated to) {
		List<NavPoint> navPoints = new ArrayList<NavPoint>(bot.getWorldView().getAll(NavPoint.class).values());
		NavPoint start = DistanceUtils.getNearest(navPoints, from);
		NavPoint end = DistanceUtils.getNearest(navPoints, to);
		List<NavPoint> steps = map.getPath(start, end);
		if (steps == null) return new PathHandle<ILocated>(from, to, null);
		List<ILocated> path = new ArrayList<ILocated>(steps);
		if (!(to instanceof NavPoint) && !to.getLocation().equals(end.getLocation())) path.add(to);
		return new PathHandle<ILocated>(from, to, path);
	}
}
