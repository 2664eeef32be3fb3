package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class TagBotTest {

	@Test
	public void tagsTheFleeingPlayerThenRunsFromIt() throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/chase.world").toURI()).getPath());
		System.setProperty("game.ticks", "80");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			TagBot.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains("] Alex_Novak1: tagged Runner"));
		// Runner, "it" now, stands where it was tagged: a bot that does not get away is tagged back.
		assertFalse(out.toString(), out.toString().contains("] Runner: tagged"));
	}
}
