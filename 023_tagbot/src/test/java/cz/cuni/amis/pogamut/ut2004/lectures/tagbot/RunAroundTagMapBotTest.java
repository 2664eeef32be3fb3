package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RunAroundTagMapBotTest {

	@Test
	public void answersThenRunsToTheCentreThenAwayFromTheCaller() throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/orders.world").toURI()).getPath());
		System.setProperty("game.ticks", "80");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			RunAroundTagMapBot.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		assertTrue(text, text.contains("] BOT 0 [NORTH]: say \"hi\""));
		int centre = text.indexOf("] BOT 0 [NORTH]: move [2500.00; 1350.00; 0.00]");
		assertTrue(text, centre > 0);
		// From the centre it runs east, away from Caller standing west of it.
		Matcher run = Pattern.compile("\\[(1[4-9]\\.\\d+)\\] BOT 0 \\[NORTH\\]: move \\[([\\d.]+); ").matcher(text);
		assertTrue(text, run.find(centre) && Double.parseDouble(run.group(2)) > 2500);
	}
}
