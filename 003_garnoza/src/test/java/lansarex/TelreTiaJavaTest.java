package lansarex;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class TelreTiaJavaTest {

	@Test
	public void armsItselfChasesTheFarEnemyReplanningOnTheWayAndShootsIt() throws Exception {
		System.setProperty("game.world", new File(getClass().getResource("/telretiajava.world").toURI()).getPath());
		System.setProperty("game.ticks", "32");
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			TelreTiaJava.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String out = bytes.toString();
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
