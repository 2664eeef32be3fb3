package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class TagBotTest {

	@Test
	public void tagsTheFleeingPlayerThenRunsFromIt() throws Exception {
		String out = Play.run("/chase.world", 80, () -> TagBot.main(new String[0]));
		assertTrue(out, out.contains("] Alex_Novak1: tagged Runner"));
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out, out.contains("] Runner: tagged"));
	}

	@Test
	public void runsAlongTheWallAwayFromTheSeeker() throws Exception {
		String out = Play.run("/wall.world", 5, () -> TagBot.main(new String[0]));
		Matcher move = Pattern.compile("\\] Alex_Novak\\d+: move \\[([-\\d.]+); ([-\\d.]+);").matcher(out);
		double y = Double.MAX_VALUE;
		while (move.find()) {
			// the bot slides along the east wall (x 5000), keeping its x, and gets away on y
			assertEquals(out, 4400, Double.parseDouble(move.group(1)), 1);
			y = Double.parseDouble(move.group(2));
		}
		assertTrue(out, y < 1000);
	}

	@Test
	public void dodgesOutOfTheCornerAndRunsOnFromThere() throws Exception {
		String out = Play.run("/corner.world", 12, () -> TagBot.main(new String[0]));
		assertTrue(out, Pattern.compile("\\] Alex_Novak\\d+: double dodge").matcher(out).find());
		// its panic run goes on from where it is, in the north-east corner, not toward the map's origin
		Matcher move = Pattern.compile("\\] Alex_Novak\\d+: move \\[([-\\d.]+);").matcher(out);
		assertTrue(out, move.find());
		do assertTrue(out, Double.parseDouble(move.group(1)) > 4000); while (move.find());
	}
}
