/*
 * Finds a closed tour through the InventorySpot nodes by depth-first search over every order
 * starting at node 0. It keeps the cheapest tour found in bestPath, and solve returns it in
 * visiting order.
 */
package evlelor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;

public class TSPSolverSlow {

	MazeMap mazeMap;
	int N;
	boolean[] visited;
	float bestSolution = 1e12f;
	float actSolution = 0;
	int[] actPath;
	int[] bestPath;

	public TSPSolverSlow(MazeMap _mazeMap) {
		mazeMap = _mazeMap;
		N = mazeMap.getNumHealths();
		visited = new boolean[N];
		for (int i = 0; i < N; ++i) {
			visited[i] = false;
		}
		actPath = new int[N];
		bestPath = new int[N];
	}

	public ArrayList<NavPoint> solve() {
		actPath[0] = 0;
		visited[0] = true;
		generate(1);
		System.out.println("Path cost: " + bestSolution);
		ArrayList<NavPoint> result = new ArrayList<>();
		for (int i = 0; i < N; ++i) {
			result.add(mazeMap.getNavPoint(bestPath[i]));
		}
		return result;
	}

	private void generate(int n) {
		if (n == N) {
			float d = mazeMap.getDistance(actPath[0], actPath[N - 1]);
			if (bestSolution > actSolution + d) {
				bestSolution = actSolution + d;
				for (int i = 0; i < N; ++i) {
					bestPath[i] = actPath[i];
				}
			}
			return;
		}
		// Prune: the rest of the tour must end back at the start, and shortest-path distances obey
		// the triangle inequality, so the closing distance is a lower bound on what remains.
		if (actSolution + mazeMap.getDistance(actPath[0], actPath[n - 1]) >= bestSolution) {
			// Trim search
			return;
		}
		for (int i = 0; i < N; ++i) {
			if (visited[i]) {
				continue;
			}
			float d = mazeMap.getDistance(actPath[n - 1], i);
			actPath[n] = i;
			visited[i] = true;
			actSolution += d;
			generate(n + 1);
			// Undo the step so sibling branches see the same state.
			actSolution -= d;
			visited[i] = false;
		}
	}
}
