package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class RunAroundTagMapBotTest {

	@Test
	public void answersThenRunsToTheCentreThenAwayFromTheCaller() throws Exception {
		String text = Play.run("/orders.world", 80, () -> RunAroundTagMapBot.main(new String[0]));
		assertTrue(text, text.contains("] BOT 0 [NORTH]: say \"hi\""));
		int centre = text.indexOf("] BOT 0 [NORTH]: move [2500.00; 1350.00; 0.00]");
		assertTrue(text, centre > 0);
		// From the centre it runs east, away from Caller standing west of it.
		Matcher run = Pattern.compile("\\[(1[4-9]\\.\\d+)\\] BOT 0 \\[NORTH\\]: move \\[([\\d.]+); ").matcher(text);
		assertTrue(text, run.find(centre) && Double.parseDouble(run.group(2)) > 2500);
	}
}
