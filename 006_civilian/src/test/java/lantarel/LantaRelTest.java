package lantarel;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class LantaRelTest {

	@Test
	public void collectsAdrenalineUsesTheFactoryAndTakesTheUDamageToTheDisperser() throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/lantarel.world").toURI()).getPath());
		System.setProperty("game.ticks", "100");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			LantaRel.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String out = bytes.toString();
		int first = out.indexOf("Adrenaline picked up!");
		int second = out.indexOf("Adrenaline picked up!", first + 1);
		int use = out.indexOf("LantaRel [FACTORY]: factory use");
		int used = out.indexOf("FACTORY SUCESSFULLY USED");
		int victory = out.indexOf("VICTORY!!! At disperser + has UDamage!!!");
		assertTrue(out, 0 <= first && first < second && second < use && use < used && used < victory);
	}
}
