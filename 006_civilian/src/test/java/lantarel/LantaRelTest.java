package lantarel;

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
		assertTrue(out, 0 <= first && first < second && second < use && use < used && used < victory);
	}
}
