/*
 * A* search over the navigation graph: computePath gives findPath a goal that starts at one point,
 * ends at the other and estimates by straight-line distance. findPath expands the cheapest open
 * point, adds arc and node costs plus the view's extras, and records each point's predecessor. The
 * path is rebuilt backward from the target, and a failed search gives a future holding null.
 */
package cz.cuni.amis.pogamut.ut2004.agent.navigation.astar;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import cz.cuni.amis.pathfinding.alg.astar.AStarHeapComparator;
import cz.cuni.amis.pathfinding.alg.astar.AStarResult;
import cz.cuni.amis.pathfinding.map.IPFGoal;
import cz.cuni.amis.pathfinding.map.IPFMapView;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.heap.Heap;
import cz.cuni.amis.utils.heap.IHeap;

/** Stand-in for the game framework's A* over the navigation graph, through a map view. Not the original. */
public class UT2004AStar implements IPathPlanner<NavPoint> {

	private final UT2004PFMap map;
	private final IPFMapView<NavPoint> view;

	public UT2004AStar(UT2004PFMap map, IPFMapView<NavPoint> view) {
		this.map = map;
		this.view = view == null ? new IPFMapView.DefaultView<NavPoint>() : view;
	}

	public UT2004PFMap getMap() {
		return map;
	}

	/** Searches from the goal's start until the goal is reached or no node is left open. */
	public AStarResult<NavPoint> findPath(IPFGoal<NavPoint> goal, IPFMapView<NavPoint> view) {
		AStarResult<NavPoint> result = new AStarResult<NavPoint>();
		IHeap<NavPoint> open = new Heap<NavPoint>(new AStarHeapComparator<NavPoint>(result.estimatedCost), 64);
		result.openList = open;
		result.closeList = new HashSet<NavPoint>();
		result.startNode = goal.getStart();
		result.putCostToNode(result.startNode, 0);
		result.putEstimatedCostToNode(result.startNode, goal.getEstimatedCostToGoal(result.startNode));
		open.add(result.startNode);
		while (!open.empty()) {
			NavPoint node = open.getMin();
			open.deleteMin();
			result.interations++;
			if (goal.isGoalReached(node)) {
				result.goalNode = node;
				result.success = true;
				break;
			}
			result.closeList.add(node);
			for (NavPoint next : map.getNeighbors(node)) {
				if (result.closeList.contains(next) || !view.isNodeOpened(next) || !view.isArcOpened(node, next)) continue;
				int arc = map.getArcCost(node, next);
				int nodeCost = map.getNodeCost(next);
				int cost = result.getCostToNode(node) + arc + view.getArcExtraCost(node, next, arc) + nodeCost + view.getNodeExtraCost(next, nodeCost);
				int old = result.getCostToNode(next);
				if (old != -1 && old <= cost) continue;
				result.putCostToNode(next, cost);
				result.putPreviousNode(next, node);
				result.putEstimatedCostToNode(next, cost + goal.getEstimatedCostToGoal(next));
				if (old == -1) open.add(next);
				else open.decreaseKey(next);
			}
		}
		return result;
	}

	/** The cheapest path from one navigation point to another (both included), or a path future of null. */
	@Override
	public IPathFuture<NavPoint> computePath(final NavPoint from, final NavPoint to) {
		AStarResult<NavPoint> result = findPath(new IPFGoal<NavPoint>() {
			@Override
			public NavPoint getStart() {
				return from;
			}

			@Override
			public boolean isGoalReached(NavPoint node) {
				return node == to;
			}

			@Override
			public int getEstimatedCostToGoal(NavPoint node) {
				return (int) node.getLocation().getDistance(to.getLocation());
			}

			@Override
			public void setOpenList(IHeap<NavPoint> openList) {
			}

			@Override
			public void setCloseList(Set<NavPoint> closedList) {
			}
		}, view);
		if (!result.isSuccess()) return new PrecomputedPathFuture<NavPoint>(from, to, null);
		LinkedList<NavPoint> path = new LinkedList<NavPoint>();
		for (NavPoint node = to; node != null; node = node == from ? null : result.getPreviousNode(node)) path.addFirst(node);
		return new PrecomputedPathFuture<NavPoint>(from, to, path);
	}
}
