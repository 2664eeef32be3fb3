/*
 * Runs the Guide program through Play.run on small world files and checks what it prints. The
 * first test checks the order of events: run to the civilian, then Stop!, the question and Follow
 * me!, then heading for the factory door and coming within 100 of it. The second test checks that
 * the guide says Stop! again after heading for the unreachable island navpoint.
 */
package garnoza;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class GuideTest {

	/** Plays the program's main on the world file for the ticks and gives what it printed. */
	static String play(String world, int ticks) throws Exception {
		return Play.run(world, ticks, () -> Guide.main(new String[0]));
	}

	@Test
	public void findsTheCivilianTalksItIntoFollowingAndLeadsItToTheFactory() throws Exception {
		String out = play("/guide.world", 100);
		int stop = out.indexOf("Guide-Java: say \"Stop!\"");
		int ask = out.indexOf("Guide-Java: say \"Can you see me?\"");
		int follow = out.indexOf("Guide-Java: say \"Follow me!\"");
		int lead = out.indexOf("Running to navpoint: FactoryDoor");
		int found = out.indexOf("Running to player: Civilian");
		assertTrue(out, 0 <= found && found < stop);
		assertTrue(out, 0 < stop && stop < ask && ask < follow && follow < lead);
		double nearest = Double.MAX_VALUE;
		for (String line : out.substring(lead).split("\\R"))
			if (line.contains("Distance:")) nearest = Math.min(nearest, Double.parseDouble(line.substring(line.indexOf(':', line.indexOf("Distance")) + 1).trim()));
		assertTrue("the guide got to the factory's navpoint: " + nearest, nearest < 100);
	}

	@Test
	public void leavesANavpointThatNoPathLeadsToAndSearchesOn() throws Exception {
		String out = play("/search.world", 40);
		int island = out.indexOf("Running to navpoint: Island");
		assertTrue(out, 0 <= island && out.indexOf("Guide-Java: say \"Stop!\"", island) > island);
	}
}
