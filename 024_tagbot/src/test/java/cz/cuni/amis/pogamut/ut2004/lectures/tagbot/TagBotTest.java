package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class TagBotTest {

	@Test
	public void tagsTheFleeingPlayerThenRunsFromIt() throws Exception {
		String out = Play.run("/chase.world", 80, () -> TagBot.main(new String[0]));
		assertTrue(out.toString(), Pattern.compile("\\] Alex_Sample\\d+: tagged Runner").matcher(out).find());
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out.toString(), out.toString().contains("] Runner: tagged"));
	}

	@Test
	public void tagsAStandingPlayerItDodgesThrough() throws Exception {
		// Between two ticks the bot's dodge goes through Stander; at each tick's end it is more than 60 away from him.
		String out = Play.run("/standing.world", 40, () -> TagBot.main(new String[0]));
		assertTrue(out, Pattern.compile("\\] Alex_Sample\\d+: tagged Stander").matcher(out).find());
	}
}
