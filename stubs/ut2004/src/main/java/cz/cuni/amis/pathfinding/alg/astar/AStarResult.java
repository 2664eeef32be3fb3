package cz.cuni.amis.pathfinding.alg.astar;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cz.cuni.amis.utils.heap.IHeap;

/**
 * Stand-in for the path-finding library's A* result: the search's lists, the cost to each node seen and the node
 * it was reached from. Not the original.
 */
public class AStarResult<NODE> {

	public IHeap<NODE> openList;
	public Set<NODE> closeList;
	/** Cost so far plus the estimate to the goal, by node; the open list is ordered by it. */
	public final Map<NODE, Integer> estimatedCost = new HashMap<NODE, Integer>();
	public NODE startNode;
	public NODE goalNode;
	public boolean success;
	/** How many nodes the search expanded. */
	public long interations;

	private final Map<NODE, Integer> pathCost = new HashMap<NODE, Integer>();
	private final Map<NODE, NODE> previous = new HashMap<NODE, NODE>();

	public void putCostToNode(NODE node, int cost) {
		pathCost.put(node, cost);
	}

	/** The cost of the cheapest path found to the node, or -1 when the search has not seen it. */
	public int getCostToNode(NODE node) {
		Integer cost = pathCost.get(node);
		return cost == null ? -1 : cost;
	}

	public void putEstimatedCostToNode(NODE node, int cost) {
		estimatedCost.put(node, cost);
	}

	public void putPreviousNode(NODE node, NODE previousNode) {
		previous.put(node, previousNode);
	}

	public NODE getPreviousNode(NODE node) {
		return previous.get(node);
	}

	public boolean isSuccess() {
		return success;
	}
}
