/*
 * Finds a shortest closed tour through the InventorySpot nodes, indices 0 to N in MazeMap, using
 * Held–Karp dynamic programming over bitmasks. Node N is the fixed start. solve fills the tables,
 * picks the best first step, then follows nextNode to list the tour.
 */
package evlelor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;

public class TSPSolver {

	MazeMap mazeMap;
	int N;
	int N2;
	/**
	 * bestSolution[mask][a] is the cheapest route from a through every node in mask ending at node
	 * N, and nextNode stores the step chosen; memory grows as 2^N times N.
	 */
	float[][] bestSolution;
	int[][] nextNode;

	public TSPSolver(MazeMap _mazeMap) {
		mazeMap = _mazeMap;
		N = mazeMap.getNumHealths() - 1;
		N2 = 1 << (N);
		bestSolution = new float[N2][N];
		nextNode = new int[N2][N];
	}

	public ArrayList<NavPoint> solve() {
		int last = N;
		for (int i = 0; i < N; ++i) {
			bestSolution[0][i] = mazeMap.getDistance(i, last);
			nextNode[0][i] = last;
		}
		for (int mask = 1; mask < N2; ++mask) {
			for (int actNode = 0; actNode < N; ++actNode) {
				if ((mask & (1 << actNode)) != 0) {
					continue;
				}
				bestSolution[mask][actNode] = 1e12f;
				nextNode[mask][actNode] = -1;
				for (int next = 0; next < N; ++next) {
					if ((mask & (1 << next)) == 0) {
						continue;
					}
					float cost = bestSolution[mask ^ (1 << next)][next] + mazeMap.getDistance(actNode, next);
					if (bestSolution[mask][actNode] > cost) {
						bestSolution[mask][actNode] = cost;
						nextNode[mask][actNode] = next;
					}
				}
			}
		}

		ArrayList<NavPoint> result = new ArrayList<>();
		float bestCost = 1e12f;
		int bestNode = last;
		for (int i = 0; i < N; ++i) {
			// Parses as (N2 - 1) ^ (1 << i), meaning all nodes except i; for N=3 and i=1 that is 7
			// ^ 2 = 5.
			float actCost = bestSolution[N2 - 1 ^ (1 << i)][i] + mazeMap.getDistance(last, i);
			if (bestCost > actCost) {
				bestCost = actCost;
				bestNode = i;
			}
		}
		result.add(mazeMap.getNavPoint(last));
		int mask = N2 - 1 ^ (1 << bestNode);
		System.out.println("Path cost: " + bestCost);
		while (bestNode != last) {
			result.add(mazeMap.getNavPoint(bestNode));
			bestNode = nextNode[mask][bestNode];
			mask ^= (1 << bestNode);
		}
		return result;
	}
}
