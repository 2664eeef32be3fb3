/*
 * Runs the civilian bot on test worlds through Play.run and checks its printed output: the order
 * of its replies, the move targets it prints, the factory distances it reports and where it
 * navigates next.
 */
package civilian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class CivilianTest {

	private static String play(String world, int ticks) throws Exception {
		return Play.run(world, ticks, () -> Civilian.main(new String[0]));
	}

	@Test
	public void answersTheGuideFollowsItAndEndsAtTheFactory() throws Exception {
		String out = play("/civilian.world", 60);
		int stop = out.indexOf(": say \"Okey!\"");
		int see = out.indexOf(": say \"Yes.\"");
		int follow = out.indexOf(": say \"I'm right behind you!\"");
		int end = out.indexOf("Civilian [FINAL]: say \"Cool I'm at factory!\"");
		// A missing line gives -1, so 0 <= stop together with the strict chain fails when a reply
		// is absent or out of order.
		assertTrue(out, 0 <= stop && stop < see && see < follow && follow < end);
		assertTrue(out, out.indexOf("State switched to: FOLLOWING") < end);
	}

	@Test
	public void nearTheFactoryFollowsOnlyAPathThatKeepsAwayFromIt() throws Exception {
		String out = play("/avoid.world", 120);
		// Captures the x and y of every printed move target; z is not read.
		Matcher move = Pattern.compile(": move \\[(-?[0-9.]+); (-?[0-9.]+); ").matcher(out);
		while (move.find()) {
			double x = Double.parseDouble(move.group(1)), y = Double.parseDouble(move.group(2));
			// The distance is measured in the x-y plane from the origin, where this check takes
			// the factory to be: a target at [600; 800] gives exactly 1000 and passes, while one
			// at [600; 700] gives about 922 and fails.
			assertTrue("heads toward the factory: " + move.group(), Math.hypot(x, y) >= 1000);
		}
		double farthest = farthestFromTheFactory(out);
		assertTrue("left the factory's neighbourhood: " + farthest, farthest > 1500);
		assertFalse(out.contains("at factory"));
	}

	/**
	 * The timeout fails the run if it does not finish within 20 seconds.
	 */
	@Test(timeout = 20000)
	public void withinTheFactorysNeighbourhoodFindsItsWayOutWithoutTurningBackEachTick() throws Exception {
		String out = play("/escape.world", 60);
		double farthest = farthestFromTheFactory(out);
		assertTrue("left the factory's neighbourhood: " + farthest, farthest > 1500);
		assertFalse(out.contains("at factory"));
	}

	@Test
	public void drawsAnotherFarNavpointWhenNoPathLeadsToTheOneDrawn() throws Exception {
		String out = play("/unreachable.world", 40);
		int island = out.indexOf("Running to navpoint: Island");
		assertTrue(out, 0 <= island && out.indexOf("Running to navpoint:", island + 1) > island);
	}

	@Test
	public void turnsWhereItStandsInsteadOfWalkingOn() throws Exception {
		String out = play("/turn.world", 40);
		int turn = out.indexOf(": say \"Turning!\"");
		// No move may be printed anywhere after the turning reply.
		assertTrue(out, 0 <= turn && !out.substring(turn).contains(": move ["));
	}

	private static double farthestFromTheFactory(String out) {
		double farthest = 0;
		// Keeps the largest reported distance; with no such line the result stays 0, which fails
		// the > 1500 checks.
		Matcher distance = Pattern.compile("Factory distance: +([0-9.]+)").matcher(out);
		while (distance.find()) farthest = Math.max(farthest, Double.parseDouble(distance.group(1)));
		return farthest;
	}
}
