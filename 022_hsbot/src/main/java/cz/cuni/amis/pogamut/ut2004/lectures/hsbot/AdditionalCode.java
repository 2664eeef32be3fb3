package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.utils.PairKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class AdditionalCode {

	/**
	 * Simple selection sort of navpoints by their distance to a given point.
	 * 
	 * @param inList
	 *            input list you want to sort
	 * @param distFrom
	 *            which distance do we use for sorting
	 * @param fwMap
	 *            reference to map object
	 * @return sorted list of pair [NavPoint, distance]
	 */
	public static List<PairKey<NavPoint, Float>> mSort(NavPoint[] inList,
			NavPoint distFrom, FloydWarshallMap fwMap) {
		LinkedList<PairKey<NavPoint, Float>> edList = new LinkedList<PairKey<NavPoint, Float>>();
		List<PairKey<NavPoint, Float>> answ = new ArrayList<PairKey<NavPoint, Float>>(
				inList.length);
		for (int i = 0; i < inList.length; i++) {
			edList.add(new PairKey<NavPoint, Float>(inList[i], fwMap
					.getDistance(inList[i], distFrom)));
		}

		PairKey<NavPoint, Float> min = null;
		// Selection sort, O(n^2). Each pass removes the current minimum, so answ comes out
		// ascending. An empty input gives an empty list.
		for (int i = 0; i < inList.length; i++) {
			Iterator<PairKey<NavPoint, Float>> it = edList.iterator();
			min = null;
			while (it.hasNext()) {
				PairKey<NavPoint, Float> entry = it.next();
				if (min == null) {
					min = entry;
				} else {
					// Strict comparison keeps the earliest entry among equal distances, so ties
					// stay in input order.
					if (min.getSecond() > entry.getSecond()) {
						min = entry;
					}
				}
			}
			edList.remove(min);
			answ.add(min);
		}
		return answ;
	}

	/**
	 * Searches through graph and finds all intersections in ways, that lead
	 * FROM current POINT. getOutgoingEdges trouble is undirected map. Algoritm
	 * is basically a bfs.
	 * 
	 * @param start
	 *            PointNavigation point where to start searching
	 * @return List of PairKey(NavPoint, integer) representing paths that leads
	 *         out of point start via parent nodes
	 */
	public static List<PairKey<NavPoint, Integer>> getMultiAccesPoints(
			NavPoint start) {
		double average2pointDistance = 0.0;
		List<NavPoint> neighbours = AdditionalCode.getNeighbours(start, 1000);
		for (NavPoint neighbour : neighbours) {
			average2pointDistance += Location.getDistance(
					neighbour.getLocation(), start.getLocation());
		}
		// If no link of start is within 1000, this divides 0.0 by zero and gives NaN. Every later
		// "len > NaN" test is false, so getNeighbours then accepts all links.
		average2pointDistance /= neighbours.size();

		// just as little closer to reality
		average2pointDistance += 5.0;

		List<PairKey<NavPoint, Integer>> answ = new ArrayList<PairKey<NavPoint, Integer>>();

		LinkedList<NavPoint> queue = new LinkedList<NavPoint>();
		// Maps each discovered node to the node it was found from. Start maps to null, so
		// containsKey, not get, marks a node as visited.
		HashMap<NavPoint, NavPoint> checker = new HashMap<NavPoint, NavPoint>();
		queue.add(start);
		checker.put(start, null);
		while (queue.size() > 0) {
			NavPoint actP = queue.removeFirst();
			// navpoints have their neighbours in 'getOutgoingEdges' list,
			// so we got to fillter these points again, as for this intersection
			// algorithm.
			// Distance is the average distance between the start point and
			// its neighbours. Then there's a possibilithy, that some points
			// would be merged.
			List<NavPoint> neibr1 = AdditionalCode.getNeighbours(actP,
					average2pointDistance);
			for (NavPoint n : neibr1) {
				if (!checker.containsKey(n)) {
					queue.addLast(n);
					checker.put(n, actP);
				} else {
					// there's an way connected point
					// if wasn't his parent
					if (checker.get(actP) != n) {
						answ.add(new PairKey<NavPoint, Integer>(n, 0));
					}
				}
			}
		}
		return answ;
	}

	public static List<NavPoint> getNeighbours(NavPoint np, double dist) {
		List<NavPoint> answ = new ArrayList<NavPoint>();
		Collection<NavPointNeighbourLink> links = np.getOutgoingEdges()
				.values();
		for (NavPointNeighbourLink link : links) {
			// Written as "not longer than" so links exactly dist long are kept. Self-links are
			// dropped.
			if (!(AdditionalCode.linkLength(link) > dist)
					&& !(link.getToNavPoint().equals(np))) {
				answ.add(link.getToNavPoint());
			}
		}
		return answ;
	}

	/**
	 * 
	 * @param link
	 *            NavPointLink you want to get length of
	 * @return length of the link
	 */
	static double linkLength(NavPointNeighbourLink link) {
		return Location.getDistance(link.getFromNavPoint().getLocation(), link
				.getToNavPoint().getLocation());
	}

	/**
	 * Method that returns the target point, with the vector (me->target)
	 * rotated by 30 degrees to a random side when it points in nearly the
	 * same direction as the vector (bot->me).
	 * 
	 * @param bot
	 *            current location of bot you want to stay off
	 * @param me
	 *            current location of your bot
	 * @param target
	 *            current location where you're planning to go
	 * @return location you can set as a target point
	 */
	public static Location genRunVect(Location bot, Location me, Location target) {
		double me_bot = Location.add(bot.invert(), me).getRotation(Rotation.Order.YAW_PITCH_ROLL).getYaw();

		// Offset from me to target. It is rotated, then added back to me, so the result keeps the
		// same distance from me.
		Location me_target = Location.add(target, me.invert());
		double me_target_rot = Location.add(target, me.invert()).getRotation(Rotation.Order.YAW_PITCH_ROLL).getYaw();
		
		// If running vector is close to vector between bot and item, that it's bad idea to walk around item
		// as you could walk around item but kill yourself at bot
		// so we've got to rotate vector between
		if (Math.abs(me_bot - me_target_rot) < 256 * 20){
			// A fresh Random on every call picks the side independently each time.
			Random rnd = new Random();
			if (rnd.nextBoolean()){
				me_target = me_target.rotateXY(30.0d);
			} else {
				me_target = me_target.rotateXY(-30.0d);
			}
		}
		
		return Location.add(me, me_target);
	}
}
