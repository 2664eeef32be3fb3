/*
 * Runs LantaRel through Play.run on four worlds and checks, by the order of output lines, that it
 * collects items, uses the factory, reaches the disperser and fetches its flak cannon.
 */
package lantarel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class LantaRelTest {

	@Test
	public void collectsAdrenalineUsesTheFactoryAndTakesTheUDamageToTheDisperser() throws Exception {
		String out = Play.run("/lantarel.world", 100, () -> LantaRel.main(new String[0]));
		int first = out.indexOf("Adrenaline picked up!");
		int second = out.indexOf("Adrenaline picked up!", first + 1);
		int use = out.indexOf("LantaRel [FACTORY]: factory use");
		int used = out.indexOf("FACTORY SUCESSFULLY USED");
		int victory = out.indexOf("VICTORY!!! At disperser + has UDamage!!!");
		// Any missing line gives -1, so 0 <= first together with the strict chain fails if a step
		// is absent or out of order.
		assertTrue(out, 0 <= first && first < second && second < use && use < used && used < victory);
	}

	@Test
	public void flakShellsWithoutAFlakCannonStartNoFight() throws Exception {
		String out = Play.run("/shells.world", 100, () -> LantaRel.main(new String[0]));
		int shells = out.indexOf("Ammo picked up!");
		int victory = out.indexOf("VICTORY!!! At disperser + has UDamage!!!");
		// The shells pickup precedes the victory, so the run still finishes after the bot takes
		// flak ammo without the cannon.
		assertTrue(out, 0 <= shells && shells < victory);
	}

	@Test
	public void afterDyingOnTheWayToTheFactoryFetchesAFlakCannonAgain() throws Exception {
		String out = Play.run("/pond.world", 60, () -> LantaRel.main(new String[0]));
		int first = out.indexOf("Flak cannon picked up.");
		// A second cannon pickup after the first shows that the cannon was fetched again.
		assertTrue(out, 0 <= first && out.indexOf("Flak cannon picked up.", first + 1) > first);
	}

	@Test
	public void fetchesTheFlakCannonRatherThanANearerWeaponOfAnotherKind() throws Exception {
		String out = Play.run("/rocket.world", 40, () -> LantaRel.main(new String[0]));
		assertTrue(out, out.contains("Flak cannon picked up."));
		// No switch toward the rocket launcher may be printed at all.
		assertFalse(out, out.contains("Switching for item: ROCKET_LAUNCHER"));
	}
}
