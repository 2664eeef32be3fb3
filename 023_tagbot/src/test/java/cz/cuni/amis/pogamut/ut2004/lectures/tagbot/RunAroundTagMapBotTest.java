package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import gameserver.GameServer;
import gameserver.Play;

public class RunAroundTagMapBotTest {

	@Before
	public void firstBotIsBot0() {
		RunAroundTagMapBot.counterId = 0;
	}

	@Test
	public void answersThenRunsToTheCentreThenAwayFromTheCaller() throws Exception {
		String text = Play.run("/orders.world", 105, () -> RunAroundTagMapBot.main(new String[0]));
		assertTrue(text, text.contains("] BOT 0 [NORTH]: say \"hi\""));
		int centre = text.indexOf("] BOT 0 [NORTH]: move [2500.00; 1350.00; 0.00]");
		assertTrue(text, centre > 0);
		// From the centre it runs east, away from Caller standing west of it.
		Matcher run = Pattern.compile("\\[(1[4-9]\\.\\d+)\\] BOT 0 \\[NORTH\\]: move \\[([\\d.]+); ").matcher(text);
		assertTrue(text, run.find(centre) && Double.parseDouble(run.group(2)) > 2500);
		// It runs as fast as it can: at its next order, 21 ticks on, it is far to the east.
		Matcher at = Pattern.compile("actPosition:\\[([\\d.]+);").matcher(text);
		assertTrue(text, at.find() && at.find() && Double.parseDouble(at.group(1)) > 3500);
	}

	@Test
	public void twoBotsAnswerAGreetingOnceEach() throws Exception {
		String text = Play.run("/greetings.world", 0, () -> {
			System.setProperty("game.tickMillis", "10");
			RunAroundTagMapBot.main(new String[0]); // the game plays on in a thread of its own
			RunAroundTagMapBot.main(new String[0]);
			while (GameServer.get().getTime() < 15) Thread.sleep(10);
			GameServer.get().end();
		});
		// Each answers Caller; neither answers the other's answer.
		assertEquals(text, 2, text.split(": say \"hi\"", -1).length - 1);
	}
}
