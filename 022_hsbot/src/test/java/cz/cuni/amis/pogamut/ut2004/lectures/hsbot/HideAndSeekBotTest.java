package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

/** The bot started as the README starts it, on a world made for each test; the checks read what the game printed. */
public class HideAndSeekBotTest {

	/** Plays the world for the ticks and returns what was printed. */
	private String play(String world, int ticks) throws Exception {
		return Play.run("/" + world, ticks, () -> HideAndSeekBot.main(new String[0]));
	}

	/** The game time of the first line matching the pattern, or -1. */
	private static double timeOf(String out, String pattern) {
		Matcher m = Pattern.compile("(?m)^\\[([0-9.]+)\\] " + pattern + "$").matcher(out);
		return m.find() ? Double.parseDouble(m.group(1)) : -1;
	}

	@Test
	public void runnerHidesThenGetsHomeWhileTheSeekerIsAway() throws Exception {
		String out = play("runner.world", 80);
		// By the seeker's entry (8.25) the bot is in the only hiding place, round the corner at the east end.
		Matcher move = Pattern.compile("(?m)^\\[([0-9.]+)\\] Sly_Fox\\d+: move .*$").matcher(out);
		String lastBefore = null;
		while (move.find() && Double.parseDouble(move.group(1)) < 8.25) lastBefore = move.group();
		assertTrue(out, lastBefore.endsWith("[2400.00; 800.00; 0.00]"));
		// It leaves only when the seeker has gone north, and gets home unseen after the restricted time (13.25).
		double safe = timeOf(out, "Sly_Fox\\d+: safe");
		assertTrue(out, safe > 13.25);
		assertFalse(out, out.contains("spotted"));
		assertFalse(out, out.contains("caught in the restricted area"));
	}

	@Test
	public void seekerSpotsTheScriptedRunnerAndCapturesIt() throws Exception {
		String out = play("seeker.world", 100);
		// The runner hides in the west; the bot looks down the east corridor first, then goes west and sees it.
		double spotted = timeOf(out, "Sly_Fox\\d+: spotted Runner");
		assertTrue(out, spotted > 8.25);
		assertTrue(out, out.contains("Sly_Fox1: move [1600.00; 0.00; 0.00]") || out.contains("Sly_Fox2: move [1600.00; 0.00; 0.00]"));
		// Then it beats the runner to the safe area.
		assertTrue(out, timeOf(out, "Sly_Fox\\d+: captured Runner") > spotted);
		assertEquals(out, -1, timeOf(out, "Runner: safe"), 0);
	}
}
