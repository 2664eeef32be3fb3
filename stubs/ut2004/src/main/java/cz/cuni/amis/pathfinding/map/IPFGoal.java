package cz.cuni.amis.pathfinding.map;

import java.util.Set;

import cz.cuni.amis.utils.heap.IHeap;

/** Stand-in for the path-finding library's goal of a search: where it starts, when it is reached, the estimate. Not the original. */
public interface IPFGoal<NODE> {

	NODE getStart();

	boolean isGoalReached(NODE node);

	/** The estimated cost from the node to the goal (never more than the real one). */
	int getEstimatedCostToGoal(NODE node);

	/** The search hands the goal its open list (read only). */
	void setOpenList(IHeap<NODE> openList);

	/** The search hands the goal its closed list (read only). */
	void setCloseList(Set<NODE> closedList);
}
