/*
 * With no enemy in sight, the hunter must announce LinkGun1, move to its location, and only
 * afterwards fall back to a random navigation point. It never runs for AssaultRifle1.
 */
package valrito;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class WeaponTest {

	@Test
	public void hunterWithNoEnemyInSightRunsForAWeaponItLacks() throws Exception {
		String out = Play.run("/weapon.world", 20, () -> ValriTo.main(new String[0]));
		int run = out.indexOf("RUNNING FOR: LinkGun1");
		int there = out.indexOf("Thugh-1: move [0.00; 1200.00; 0.00]");
		int after = out.indexOf("RUNNING TO RANDOM NAVPOINT");
		assertTrue(out, 0 <= run && run < there && there < after);
		assertTrue(out, !out.contains("RUNNING FOR: AssaultRifle1"));
	}
}
