/*
 * Two bots in braindead mode play 20 ticks of the hunter world. Both must initialize, the mode
 * must announce itself, and no move or shoot action may appear.
 */
package valrito;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class BraindeadTest {

	@Test
	public void braindeadBotsStandStillBeforeTheVIP() throws Exception {
		String out = Play.run("/hunter.world", 20, () -> ValriTo.main(new String[] { "2", "braindead" }));
		assertTrue(out, out.contains("Thugh-1: Initialize") && out.contains("Thugh-2: Initialize"));
		assertTrue(out, out.contains("BRAINDEAD..."));
		assertTrue(out, !out.contains(": move") && !out.contains(": shoot"));
	}
}
