package telretia;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class TelreTiaTest {

	@Test
	public void picksUpTheVisibleFlakCannonAndShootsTheEnemyWithin500() throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/telretia.world").toURI()).getPath());
		System.setProperty("game.ticks", "20");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			TelreTia.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String out = bytes.toString();
		int flak = out.indexOf("TelreTia: change weapon FLAK_CANNON");
		int shot = out.indexOf("TelreTia: shoot Enemy1");
		int run = out.indexOf("Running for item: Flak1");
		assertTrue(out, 0 <= run && run < flak && flak < shot);
		assertTrue(out, out.indexOf("EmoHawk killed!", shot) > 0);
		assertTrue("no chase: the enemy stands within 500 of the flak cannon", !out.contains("Running to player"));
	}
}
