package cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

/**
 * Stand-in for the game framework's Floyd-Warshall map: all shortest paths of the navigation graph the bot knows,
 * links weighed by their length. Built on first use and again after refreshPathMatrix(). Not the original.
 */
public class FloydWarshallMap implements IPathPlanner<NavPoint> {

	private final UT2004Bot bot;
	private List<NavPoint> nodes;
	private Map<NavPoint, Integer> indices;
	private float[][] distance;
	private int[][] next;

	public FloydWarshallMap(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Computes the matrix again from the navigation points the bot knows now. */
	public synchronized void refreshPathMatrix() {
		nodes = new ArrayList<NavPoint>(bot.getWorldView().getAll(NavPoint.class).values());
		int n = nodes.size();
		indices = new HashMap<NavPoint, Integer>();
		for (int i = 0; i < n; i++) indices.put(nodes.get(i), i);
		distance = new float[n][n];
		next = new int[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				distance[i][j] = i == j ? 0 : Float.POSITIVE_INFINITY;
				next[i][j] = i == j ? j : -1;
			}
			for (NavPointNeighbourLink link : nodes.get(i).getOutgoingEdges().values()) {
				Integer j = indices.get(link.getToNavPoint());
				if (j == null || j == i) continue;
				distance[i][j] = (float) nodes.get(i).getLocation().getDistance(nodes.get(j).getLocation());
				next[i][j] = j;
			}
		}
		for (int k = 0; k < n; k++)
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
					if (distance[i][k] + distance[k][j] < distance[i][j]) {
						distance[i][j] = distance[i][k] + distance[k][j];
						next[i][j] = next[i][k];
					}
	}

	private synchronized Integer index(NavPoint navPoint) {
		if (nodes == null) refreshPathMatrix();
		return navPoint == null ? null : indices.get(navPoint);
	}

	/** The length of the shortest path, or infinity when none leads there. */
	public float getDistance(NavPoint from, NavPoint to) {
		Integer i = index(from), j = index(to);
		if (i == null || j == null) return Float.POSITIVE_INFINITY;
		return distance[i][j];
	}

	/** The navigation points of the shortest path, both ends included, or null when none leads there. */
	public List<NavPoint> getPath(NavPoint from, NavPoint to) {
		Integer i = index(from), j = index(to);
		if (i == null || j == null || next[i][j] < 0) return null;
		List<NavPoint> path = new LinkedList<NavPoint>();
		path.add(nodes.get(i));
		for (int at = i; at != j;) {
			at = next[at][j];
			path.add(nodes.get(at));
		}
		return path;
	}

	@Override
	public IPathFuture<NavPoint> computePath(NavPoint from, NavPoint to) {
		return new PrecomputedPathFuture<NavPoint>(from, to, getPath(from, to));
	}

	/** The navigation point of the collection with the shortest path from the navigation point nearest the location, or null. */
	public NavPoint getNearestNavPoint(Collection<NavPoint> navPoints, ILocated location) {
		NavPoint from = DistanceUtils.getNearest(bot.getWorldView().getAll(NavPoint.class).values(), location);
		NavPoint nearest = null;
		float best = Float.POSITIVE_INFINITY;
		for (NavPoint navPoint : navPoints) {
			float distance = getDistance(from, navPoint);
			if (distance < best) {
				best = distance;
				nearest = navPoint;
			}
		}
		return nearest;
	}

	/** The item with the shortest path from the navigation point, or null when none can be reached. */
	public Item getNearestItem(Collection<Item> items, NavPoint from) {
		Item nearest = null;
		float best = Float.POSITIVE_INFINITY;
		for (Item item : items) {
			float distance = getDistance(from, item.getNavPoint());
			if (distance < best) {
				best = distance;
				nearest = item;
			}
		}
		return nearest;
	}
}
