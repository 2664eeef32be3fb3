package cz.cuni.amis.pogamut.ut2004.agent.navigation.astar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cz.cuni.amis.pathfinding.map.IPFMap;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

/** Stand-in for the game framework's navigation graph as a path-finding map: links as they are now, weighed by their length. Not the original. */
public class UT2004PFMap implements IPFMap<NavPoint> {

	private final IVisionWorldView world;

	public UT2004PFMap(IVisionWorldView world) {
		this.world = world;
	}

	@Override
	public Collection<NavPoint> getNeighbors(NavPoint node) {
		List<NavPoint> neighbours = new ArrayList<NavPoint>();
		for (NavPointNeighbourLink link : node.getOutgoingEdges().values()) neighbours.add(link.getToNavPoint());
		return neighbours;
	}

	@Override
	public int getArcCost(NavPoint from, NavPoint to) {
		return (int) from.getLocation().getDistance(to.getLocation());
	}

	@Override
	public int getNodeCost(NavPoint node) {
		return 0;
	}
}
