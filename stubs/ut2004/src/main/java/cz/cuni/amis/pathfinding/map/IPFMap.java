package cz.cuni.amis.pathfinding.map;

import java.util.Collection;

/** Stand-in for the path-finding library's map: a graph of nodes with arc and node costs. Not the original. */
public interface IPFMap<NODE> {

	Collection<NODE> getNeighbors(NODE node);

	int getArcCost(NODE from, NODE to);

	int getNodeCost(NODE node);
}
