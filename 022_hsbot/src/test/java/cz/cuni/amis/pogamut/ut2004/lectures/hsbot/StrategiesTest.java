/*
 * Builds a four-point line graph by hand and checks, with no running game, the path each opponent
 * hypothesis walks push by push. It also checks that Logic2's walk advances a hypothesis by
 * distance and takeBack restores it exactly.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

/** The opponents' hypotheses on a line of navigation points A-B-C-D, 100 apart, each walking from A to D. */
public class StrategiesTest {

	private final NavPoint[] line = new NavPoint[4];
	private final FloydWarshallMap map;

	public StrategiesTest() {
		UT2004Bot bot = new UT2004Bot("Test", null, null);
		for (int i = 0; i < line.length; i++) {
			// Ids are the letters A to D and x is 0, 100, 200, 300, so each link is 100 long.
			line[i] = new NavPoint(UnrealId.get(String.valueOf((char) ('A' + i))), new Location(100 * i, 0, 0));
			bot.getWorldViewImpl().add(line[i]);
			if (i > 0) {
				line[i - 1].getOutgoingEdges().put(line[i].getId(), new NavPointNeighbourLink(line[i - 1], line[i]));
				line[i].getOutgoingEdges().put(line[i - 1].getId(), new NavPointNeighbourLink(line[i], line[i - 1]));
			}
		}
		// The map is built only after every point and link is in place.
		map = new FloydWarshallMap(bot);
	}

	/** Where the hypothesis is after each push; all the pops bring it back to the start. */
	private static void assertWalk(String expected, OponentStrategy oponent) {
		String[] at = expected.split(" ");
		for (String id : at) {
			assertEquals(expected, id, oponent.peek().getId().getStringId());
			// push gets null for its Logic2.
			oponent.push(null);
		}
		for (int i = 0; i < at.length; i++) {
			oponent.pop(null);
		}
		assertEquals("A", oponent.peek().getId().getStringId());
	}

	@Test
	public void eachHypothesisWalksItsWayAndIsTakenBackStepByStep() {
		assertWalk("A B C D D D", new GetToPointStrategy(line[0], line[3], map));
		// Once back at A it stays there: after seven pushes, min(7, 6) = 6 folds back to index 6 -
		// 6 = 0, which is A.
		assertWalk("A B C D C B A A", new SafeReturnBackStrategy(line[0], line[3], map));
		// The pending path keeps bouncing: after seven pushes 7 % 6 = 1 gives B, and after eight 8
		// % 6 = 2 gives C.
		assertWalk("A B C D C B A B C", new PendingStrategy(line[0], line[3], map));
	}

	@Test
	public void theLookAheadMovesHypothesesOnAtTheBotsSpeedAndTakesTheMovesBack() {
		Logic2 logic = new Logic2(null, null, null, null);
		OponentStrategy oponent = new PendingStrategy(line[0], line[3], map);
		// Added directly, not through addOponent, so its start time stays 0 and the reach at time
		// 1 is 1 × 440 = 440.
		logic._oponents.add(oponent);
		int[] steps = new int[1];
		double[] walked = new double[1];
		// In a second it walks 440: to D (300) and back to C (400); on to B would be 500.
		logic.walk(1, steps, walked);
		assertEquals("C", oponent.peek().getId().getStringId());
		assertEquals(4, steps[0]);
		logic.takeBack(steps, walked);
		assertEquals("A", oponent.peek().getId().getStringId());
		assertEquals(0, oponent._walked, 0);
	}
}
