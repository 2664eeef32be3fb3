package cz.cuni.amis.pogamut.ubcollector;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PreyBotTest {

	@Test
	public void collectsTheItemsItNeedsUntilVictory() throws Exception {
		System.setProperty("game.world", "collector.world");
		System.setProperty("game.ticks", "100");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			PreyBot.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String text = out.toString();
		for (String line : new String[] { "Adrenalines: 2 / 2", "Armors:      1 / 1", "Vials:       5 / 5", "Weapons:     1 / 1" })
			assertTrue(line, text.contains(line));
		assertTrue(text.contains("drive victory: doNothing"));
	}
}
