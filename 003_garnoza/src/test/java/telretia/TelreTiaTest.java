/*
 * Runs TelreTia on its world for 20 ticks and checks that the bot runs for the flak cannon,
 * switches to it and shoots Enemy1 dead without ever running to a player.
 */
package telretia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class TelreTiaTest {

	@Test
	public void picksUpTheVisibleFlakCannonAndShootsTheEnemyWithin500() throws Exception {
		String out = Play.run("/telretia.world", 20, () -> TelreTia.main(new String[0]));
		int flak = out.indexOf("TelreTia-Java: change weapon FLAK_CANNON");
		int shot = out.indexOf("TelreTia-Java: shoot Enemy1");
		int run = out.indexOf("Running for item: Flak1");
		assertTrue(out, 0 <= run && run < flak && flak < shot);
		assertTrue(out, out.indexOf("EmoHawk killed!", shot) > 0);
		assertTrue("no chase: the enemy stands within 500 of the flak cannon", !out.contains("Running to player"));
	}
}
