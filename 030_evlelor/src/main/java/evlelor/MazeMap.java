/*
 * Turns a collection of navpoints into an indexed graph with all-pairs shortest distances. The
 * constructor moves every navpoint whose id contains InventorySpot to the front, so indices 0 to
 * getNumHealths() - 1 are those nodes, then runs Floyd–Warshall once. Callers work with integer
 * indices through getIndex, getDistance and getNavPoint.
 */
package evlelor;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class MazeMap {

	/**
	 * Creates a map only with the knowledge of nodes and edges.
	 *
	 * @param _inputMap Map
	 */
	List<NavPoint> inputMap;
	float[][] distances;
	int numHealths = 0;
	int numNodes;

	public MazeMap(Collection<NavPoint> _inputMap) {
		inputMap = new ArrayList<>(_inputMap);
		numNodes = inputMap.size();
		// Sort
		for (int i = 0; i < numNodes; ++i) {
			// Example: ids [A, InvX, B, InvY] become [InvX, A, B, InvY] at i=1 and [InvX, InvY, B,
			// A] at i=3; other nodes lose their order.
			if (inputMap.get(i).getId().getStringId().contains("InventorySpot")) {
				NavPoint temp = inputMap.get(i);
				inputMap.set(i, inputMap.get(numHealths));
				inputMap.set(numHealths, temp);
				++numHealths;
			}
		}
		calculateDistances(); // W+F
	}

	private void calculateDistances() {
		distances = new float[numNodes][numNodes];
		//INIT
		for (int i = 0; i < numNodes; ++i) {
			for (int j = 0; j < numNodes; ++j) {
				// 1e12f marks no known route; pairs with no connection keep it after relaxation.
				distances[i][j] = 1e12f;
			}
			distances[i][i] = 0;
		}
		//DIRECT DISTANCE
		for (int i = 0; i < numNodes; ++i) {
			NavPoint np = getNavPoint(i);
			Set<UnrealId> neighbours = np.getOutgoingEdges().keySet();
			for (UnrealId uid : neighbours) {
				NavPoint np2 = getNavPoint(uid);
				// Edge weight is the straight-line distance between the endpoints; only outgoing
				// edges are set, so distances can differ by direction.
				distances[i][getIndex(uid)] = (float) Location.getDistance(np.getLocation(), np2.getLocation());
			}
		}
		//FW
		for (int k = 0; k < numNodes; ++k) {
			for (int i = 0; i < numNodes; ++i) {
				for (int j = 0; j < numNodes; ++j) {
					// k must be the outer loop so that pass k may route through nodes 0..k only;
					// the cost is numNodes cubed steps.
					distances[i][j] = Math.min(distances[i][j], distances[i][k] + distances[k][j]);
				}
			}
		}
	}

	public float getDistance(int node1, int node2) {
		return distances[node1][node2];
	}

	public int getNumNodes() {
		return numNodes;
	}

	public int getNumHealths() {
		return numHealths;
	}

	/**
	 * Linear search; returns -1 for an id not in the map.
	 */
	public int getIndex(UnrealId uid) {
		for (int i = 0; i < numNodes; ++i) {
			if (inputMap.get(i).getId().equals(uid)) {
				return i;
			}
		}
		return -1;
	}

	public NavPoint getNavPoint(int index) {
		return inputMap.get(index);
	}

	public NavPoint getNavPoint(UnrealId uid) {
		for (NavPoint np : inputMap) {
			if (np.getId().equals(uid)) {
				return np;
			}
		}
		return null;
	}
}
