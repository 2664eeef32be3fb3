/*
 * Runs TelreTiaJava on its world for 32 ticks and checks the printed log for this order: run for
 * the flak cannon, switch to it, chase Enemy1, chase again, shoot, then the kill.
 */
package lansarex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class TelreTiaJavaTest {

	@Test
	public void armsItselfChasesTheFarEnemyReplanningOnTheWayAndShootsIt() throws Exception {
		String out = Play.run("/telretiajava.world", 32, () -> TelreTiaJava.main(new String[0]));
		int flak = out.indexOf("TelreTia: change weapon FLAK_CANNON");
		int chase = out.indexOf("Running to player: Enemy1");
		int shot = out.indexOf("TelreTia: shoot Enemy1");
		int run = out.indexOf("Running for item: Flak1");
		assertTrue(out, 0 <= run && run < flak && flak < chase && chase < shot);
		// every 3 navpoints reached on the chase the path to the enemy is planned again
		int again = out.indexOf("Running to player: Enemy1", chase + 1);
		assertTrue(out, chase < again && again < shot);
		assertTrue(out, out.indexOf("EmoHawk killed!", shot) > 0);
	}
}
