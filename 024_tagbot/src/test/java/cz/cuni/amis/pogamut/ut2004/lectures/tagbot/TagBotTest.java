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
		assertTrue(out, Pattern.compile("\\] Alex_Sample\\d+: tagged Runner").matcher(out).find());
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out, out.contains("] Runner: tagged"));
	}

	@Test
	public void tagsAStandingPlayerItDodgesThrough() throws Exception {
		// Between two ticks the bot's dodge goes through Stander; at each tick's end it is more than 60 away from him.
		String out = Play.run("/standing.world", 40, () -> TagBot.main(new String[0]));
		assertTrue(out, Pattern.compile("\\] Alex_Sample\\d+: tagged Stander").matcher(out).find());
	}

	@Test
	public void runsAwayFromTheTagHolderInTheOpen() throws Exception {
		// Both face west, Seeker walking away from the bot: the bot runs east, away from him, wherever the map's origin is.
		String out = Play.run("/flee.world", 12, () -> TagBot.main(new String[0]));
		Matcher move = Pattern.compile("\\] Alex_Sample\\d+: move \\[([-\\d.]+);").matcher(out);
		int moves = 0;
		for (; move.find(); moves++) assertTrue(out, Double.parseDouble(move.group(1)) > 2600);
		assertTrue(out, moves > 5);
	}
}
