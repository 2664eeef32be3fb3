package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import cz.cuni.amis.pogamut.base.agent.navigation.PathNotConstructable;
import cz.cuni.amis.pogamut.base.agent.navigation.PathPlannerListener;
import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.objects.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004PFMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * Stand-in for the game framework's A* path planner of the older API: searches the navigation graph of the bot's world
 * view from the navpoint nearest the start to the one nearest the goal, and hands the path (the navpoints' locations)
 * to its listeners. Not the original.
 */
public class UTAstar {

	private final IVisionWorldView worldView;
	private final Set<PathPlannerListener> listeners = new CopyOnWriteArraySet<PathPlannerListener>();

	public UTAstar(IAct act, IVisionWorldView worldView) {
		this.worldView = worldView;
	}

	/** A listener added again is still told once. */
	public void addPathListener(PathPlannerListener listener) {
		listeners.add(listener);
	}

	public void computePath(Location from, Location to) throws PathNotConstructable {
		Collection<NavPoint> navPoints = worldView.<cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId, NavPoint>getAll(NavPoint.class).values();
		NavPoint start = DistanceUtils.getNearest(navPoints, new cz.cuni.amis.pogamut.base3d.worldview.object.Location(from.x, from.y, from.z));
		NavPoint goal = DistanceUtils.getNearest(navPoints, new cz.cuni.amis.pogamut.base3d.worldview.object.Location(to.x, to.y, to.z));
		List<NavPoint> found = start == null ? null : new UT2004AStar(new UT2004PFMap(worldView), null).computePath(start, goal).get();
		if (found == null) throw new PathNotConstructable("No path from " + start + " to " + goal);
		List<ILocated> path = new ArrayList<ILocated>();
		for (NavPoint navPoint : found) path.add(navPoint.getLocation());
		for (PathPlannerListener listener : listeners) listener.pathEvent(path);
	}
}
