package cz.cuni.amis.pathfinding.alg.astar;

import java.util.Comparator;
import java.util.Map;

/** Stand-in for the path-finding library's A* open-list order: the lower estimated cost first. Not the original. */
public class AStarHeapComparator<NODE> implements Comparator<NODE> {

	private final Map<NODE, Integer> estimatedCost;

	public AStarHeapComparator(Map<NODE, Integer> estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	@Override
	public int compare(NODE a, NODE b) {
		return Integer.compare(estimatedCost.get(a), estimatedCost.get(b));
	}
}
