/*
 * Plays the tour bot on a ring of health spots and checks from its log that it visits the spots in
 * one direction round the ring and that its CSV log ends at full health. It then compares the fast
 * and slow solvers by total tour length on a small graph.
 */
package evlelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import gameserver.Play;

public class EvleLorTest {

	@Test
	public void toursTheHealthSpotsInTheSolvedOrderAndLogsTheRun() throws Exception {
		String out = Play.run("/tsp.world", 300, () -> EvleLor.main(new String[0]));
		List<String> targets = new ArrayList<String>();
		int picked = 0;
		for (String line : out.toString().split("\\R")) {
			if (line.endsWith("SEVERE: Picked")) picked++;
			// Only the first four target lines are kept, each cut to start at the spot's name.
			if (line.contains("SEVERE: InventorySpot") && targets.size() < 4) targets.add(line.substring(line.indexOf("InventorySpot")));
		}
		// From the spot nearest the start, the solved tour goes round the ring one way.
		assertEquals("InventorySpot1", targets.get(0));
		List<String> ring = Arrays.asList("InventorySpot1", "InventorySpot2", "InventorySpot3", "InventorySpot4");
		// The second target fixes the direction: step 1 goes forward round the ring, and step 3
		// goes backward. With step 3, targets 1 to 3 must be indexes 3, 6 % 4 = 2 and 9 % 4 = 1,
		// which are Spot4, Spot3 and Spot2.
		int step = ring.indexOf(targets.get(1)) == 1 ? 1 : 3;
		for (int i = 1; i < 4; i++) assertEquals(out.toString(), ring.get(i * step % 4), targets.get(i));
		assertTrue("each stop raises the health: " + picked, picked >= 4);

		// TSPBot.csv is read from the working directory, and its last row must show a Health of
		// 100.
		List<String> csv = Files.readAllLines(new File("TSPBot.csv").toPath());
		assertEquals("Time;Health;Deaths;Distance", csv.get(0));
		assertTrue(csv.size() > 10);
		assertTrue(csv.get(csv.size() - 1), csv.get(csv.size() - 1).split(";")[1].equals("100"));
	}

	private static NavPoint node(String id, double x, double y) {
		return new NavPoint(UnrealId.get(id), new Location(x, y, 0));
	}

	private static void link(NavPoint a, NavPoint b) {
		a.getOutgoingEdges().put(b.getId(), new NavPointNeighbourLink(a, b));
		b.getOutgoingEdges().put(a.getId(), new NavPointNeighbourLink(b, a));
	}

	@Test
	public void fastAndSlowSolversFindToursOfTheSameLength() {
		NavPoint hub = node("PathNode0", 0, 0);
		List<NavPoint> all = new ArrayList<NavPoint>(Arrays.asList(hub));
		double[][] at = { { 500, 0 }, { 0, 900 }, { -300, -100 }, { 700, 700 }, { -600, 400 } };
		for (int i = 0; i < at.length; i++) {
			NavPoint spot = node("InventorySpot" + i, at[i][0], at[i][1]);
			link(hub, spot);
			// Each spot links to the hub and, from the second spot on, to the spot before it,
			// giving a hub plus a chain.
			if (i > 0) link(all.get(all.size() - 1), spot);
			all.add(spot);
		}
		MazeMap map = new MazeMap(all);
		assertEquals(cost(map, new TSPSolverSlow(map).solve()), cost(map, new TSPSolver(map).solve()), 0.01);
	}

	private static double cost(MazeMap map, List<NavPoint> tour) {
		double sum = 0;
		for (int i = 0; i < tour.size(); i++)
			sum += map.getDistance(map.getIndex(tour.get(i).getId()), map.getIndex(tour.get((i + 1) % tour.size()).getId()));
		return sum;
	}
}
