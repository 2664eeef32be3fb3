package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class TagBotTest {

	@Test
	public void tagsTheFleeingPlayerThenRunsFromIt() throws Exception {
		String out = Play.run("/chase.world", 80, () -> TagBot.main(new String[0]));
		assertTrue(out, out.contains("] Tobias_Renner1: tagged Runner"));
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out, out.contains("] Runner: tagged"));
	}
}
