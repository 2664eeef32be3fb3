/*
 * Plays collector.world for 100 ticks with PreyBot started through its main, then checks the
 * printed output for full item tallies and for the victory drive choosing doNothing.
 */
package cz.cuni.amis.pogamut.ubcollector;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import gameserver.Play;

public class PreyBotTest {

	@Test
	public void collectsTheItemsItNeedsUntilVictory() throws Exception {
		String text = Play.run(new File("collector.world"), 100, () -> PreyBot.main(new String[0]));
		// Each expected line doubles as its own failure message, showing which tally fell short.
		for (String line : new String[] { "Adrenalines: 2 / 2", "Armors:      1 / 1", "Vials:       5 / 5", "Weapons:     1 / 1" })
			assertTrue(line, text.contains(line));
		assertTrue(text.contains("drive victory: doNothing"));
	}
}
