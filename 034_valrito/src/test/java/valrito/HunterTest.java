/*
 * The hunter must shoot the VIP first, then run towards it, and only then may the VIP die. A
 * missing message gives -1 from indexOf, which breaks the chain.
 */
package valrito;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Play;

public class HunterTest {

	@Test
	public void hunterThatSeesTheVIPShootsItAndRunsToIt() throws Exception {
		String out = Play.run("/hunter.world", 30, () -> ValriTo.main(new String[0]));
		int shoot = out.indexOf("Thugh-1: shoot VIP");
		int run = out.indexOf("Thugh-1: move [1000.00; 0.00; 0.00] then [2000.00; 0.00; 0.00]");
		int died = out.indexOf("VIP: died, the terrorists win the round");
		assertTrue(out, 0 <= shoot && shoot < run && run < died);
	}
}
