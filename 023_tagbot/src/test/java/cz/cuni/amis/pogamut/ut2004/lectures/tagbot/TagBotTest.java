package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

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
		assertTrue(out, Pattern.compile("\\] Boris_Tagovsky\\d+: tagged Runner").matcher(out).find());
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out, out.contains("] Runner: tagged"));
	}

	@Test
	public void runsFlatOutFromTheSeeker() throws Exception {
		String out = Play.run("/flee.world", 12, () -> TagBot.main(new String[0]));
		// Seeker comes from the west: the bot's first run is for a point past the east wall (x 5000), not a short step.
		Matcher move = Pattern.compile("\\] Boris_Tagovsky\\d+: move \\[([-\\d.]+);").matcher(out);
		assertTrue(out, move.find() && Double.parseDouble(move.group(1)) > 5000);
	}
}
