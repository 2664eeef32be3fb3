package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class TagBotTest {

	@Test
	public void tagsTheFleeingPlayerThenRunsFromIt() throws Exception {
		String out = Play.run("/chase.world", 80, () -> TagBot.main(new String[0]));
		assertTrue(out, out.contains("] Alex_Sample1: tagged Runner"));
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out, out.contains("] Runner: tagged"));
	}

	@Test
	public void dodgesIntoAPlayerItFacesAndPlaysOn() throws Exception {
		// the README's game: Runner1 waits in a corner, the bot comes at him facing him and dodges into him
		String out = Play.run(new File("../tagmap/tag.world"), 40, () -> TagBot.main(new String[0]));
		assertTrue(out, Pattern.compile("\\] Alex_Sample\\d+: tagged Runner").matcher(out).find());
		assertFalse(out, out.contains("NaN") || out.contains("logic() failed"));
	}
}
