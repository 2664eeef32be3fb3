/*
 * Runs TelreTia through Play.run and checks the order of its weapon pickup and its shooting, and
 * that it gives up a navpoint it cannot reach.
 */
package telretia;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

import gameserver.Play;

public class TelreTiaTest {

	@Test
	public void picksUpTheVisibleFlakCannonAndShootsTheEnemyWithin500() throws Exception {
		String out = Play.run("/telretia.world", 20, () -> TelreTia.main(new String[0]));
		int flak = out.indexOf("TelreTia: change weapon FLAK_CANNON");
		int shot = out.indexOf("TelreTia: shoot Enemy1");
		int run = out.indexOf("Running for item: Flak1");
		// The run toward the item must come before the weapon change, and the weapon change before
		// the shot.
		assertTrue(out, 0 <= run && run < flak && flak < shot);
		assertTrue(out, out.indexOf("EmoHawk killed!", shot) > 0);
		// The absence of any chase line shows that the bot fired without running after the enemy.
		assertTrue("no chase: the enemy stands within 500 of the flak cannon", !out.contains("Running to player"));
	}

	@Test
	public void leavesANavpointBehindAWallForAnotherOnceStuck() throws Exception {
		assertLeftForAnother(Play.run("/wall.world", 60, () -> TelreTia.main(new String[0])), "Beyond");
	}

	@Test
	public void leavesANavpointThatNoPathLeadsToForAnother() throws Exception {
		assertLeftForAnother(Play.run("/island.world", 20, () -> TelreTia.main(new String[0])), "Island");
	}

	/** The bot ran to the navpoint, and later to another one. */
	private static void assertLeftForAnother(String out, String navPoint) {
		int first = out.indexOf("Running to navpoint: " + navPoint);
		// The lookahead with \b skips only the named navpoint: for "Beyond", a line naming
		// BeyondGate still matches as another navpoint; && stops find from being called with -1.
		assertTrue(out, 0 <= first && Pattern.compile("Running to navpoint: (?!" + navPoint + "\\b)").matcher(out).find(first));
	}
}
