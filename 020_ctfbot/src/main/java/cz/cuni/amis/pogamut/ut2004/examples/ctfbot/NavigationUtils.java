package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Movement helpers of the roles, on the bot's Floyd-Warshall map and path executor.
 */
public class NavigationUtils extends AbstractModule {

	public NavigationUtils(CTFBot bot) {
		super(bot);
	}

	/**
	 * Sends the path executor along the shortest path from the navpoint nearest the bot to the
	 * navpoint nearest the location, and then on to the location itself. Arrival is reported as
	 * TARGET_REACHED through the executor's state.
	 */
	public void moveToLocation(Location location) {
		NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
		NavPoint target = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), location);
		List<NavPoint> navPoints = bot.fwMap.computePath(current, target).get();
		List<ILocated> path = null;
		if (navPoints != null) {
			path = new ArrayList<ILocated>(navPoints);
			path.add(location);
		}
		bot.getPathExecutor().followPath(new PrecomputedPathFuture<ILocated>(current, location, path));
	}

	/**
	 * A navpoint of the map drawn at random.
	 */
	public NavPoint getRandomNavpoint() {
		List<NavPoint> navPoints = new ArrayList<NavPoint>(getWorld().getAll(NavPoint.class).values());
		return navPoints.get(bot.getRandom().nextInt(navPoints.size()));
	}

}
