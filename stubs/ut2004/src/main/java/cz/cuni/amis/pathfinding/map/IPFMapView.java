package cz.cuni.amis.pathfinding.map;

import java.util.Collection;

/**
 * Stand-in for the path-finding library's map view: one agent's changes to a map for one search (extra neighbours,
 * extra costs, closed nodes and arcs). Not the original.
 */
public interface IPFMapView<NODE> {

	/** More neighbours of the node beside the map's own, or null. */
	Collection<NODE> getExtraNeighbors(NODE node, Collection<NODE> mapNeighbors);

	int getNodeExtraCost(NODE node, int mapCost);

	int getArcExtraCost(NODE from, NODE to, int mapCost);

	boolean isNodeOpened(NODE node);

	boolean isArcOpened(NODE from, NODE to);

	/** The view that changes nothing. */
	public static class DefaultView<NODE> implements IPFMapView<NODE> {

		@Override
		public Collection<NODE> getExtraNeighbors(NODE node, Collection<NODE> mapNeighbors) {
			return null;
		}

		@Override
		public int getNodeExtraCost(NODE node, int mapCost) {
			return 0;
		}

		@Override
		public int getArcExtraCost(NODE from, NODE to, int mapCost) {
			return 0;
		}

		@Override
		public boolean isNodeOpened(NODE node) {
			return true;
		}

		@Override
		public boolean isArcOpened(NODE from, NODE to) {
			return true;
		}
	}
}
