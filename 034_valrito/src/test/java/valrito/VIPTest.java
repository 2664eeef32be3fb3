/*
 * In the safe-area world, the VIP must fire at Terrorist1 and move along its route. The run must
 * be logged before it reaches the safe area and wins the round.
 */
package valrito;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class VIPTest {

	@Test
	public void vipShootsBackOnItsWayToTheSafeArea() throws Exception {
		String out = Play.run("/safearea.world", 40, () -> ValriTo.main(new String[0]));
		int shoot = out.indexOf("Thugh-1: shoot Terrorist1");
		int run = out.indexOf("Thugh-1: move [1500.00; 0.00; 0.00] then [3000.00; 0.00; 0.00]");
		int safe = out.indexOf("Thugh-1: reached the safe area, the counter-terrorists win the round");
		assertTrue(out, 0 <= shoot && 0 <= run && run < safe);
	}
}
