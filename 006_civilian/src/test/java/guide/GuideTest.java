/*
 * Runs the guide bot through Play.run and checks two things: the order of its chase, its questions
 * and its lead to the factory, and that it leaves a navpoint no path reaches.
 */
package guide;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class GuideTest {

	@Test
	public void findsTheCivilianGetsItToFollowAndLeadsItToTheFactory() throws Exception {
		String out = Play.run("/guide.world", 120, () -> Guide.main(new String[0]));
		int chase = out.indexOf("Running to player: Civilian");
		int again = out.indexOf("Running to player: Civilian", chase + 1);
		int stop = out.indexOf("Guide: say \"Stop!\"");
		int ask = out.indexOf("Guide: say \"Can you see me?\"");
		int follow = out.indexOf("Guide: say \"Follow me!\"");
		int lead = out.indexOf("Running to navpoint: FactoryDoor");
		// on the long way to the civilian the path to it is planned again every 3 navpoints
		assertTrue(out, 0 <= chase && chase < again && again < stop);
		assertTrue(out, stop < ask && ask < follow && follow < lead);
		// Starts at the largest double, so a run that prints no distance after the lead fails the
		// check below.
		double nearest = Double.MAX_VALUE;
		// Only lines after the lead begins count; the value is the text after the colon that
		// follows "Distance", so "Distance: 84.20" gives 84.2.
		for (String line : out.substring(lead).split("\\R"))
			if (line.contains("Distance:")) nearest = Math.min(nearest, Double.parseDouble(line.substring(line.indexOf(':', line.indexOf("Distance")) + 1).trim()));
		assertTrue("the guide got to the factory's navpoint: " + nearest, nearest < 100);
	}

	@Test
	public void leavesANavpointThatNoPathLeadsToAndSearchesOn() throws Exception {
		String out = Play.run("/search.world", 40, () -> Guide.main(new String[0]));
		int island = out.indexOf("Running to navpoint: Island");
		// The "Stop!" must be said after the Island run began, so the guide went on searching.
		assertTrue(out, 0 <= island && out.indexOf("Guide: say \"Stop!\"", island) > island);
	}
}
