package valrito;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/** Plays ValriTo's main with the arguments on a world of the tests for the ticks, and gives what it printed. */
class Play {

	static String play(String world, int ticks, String... args) throws Exception {
		System.setProperty("game.world", new File(Play.class.getResource(world).toURI()).getPath());
		System.setProperty("game.ticks", String.valueOf(ticks));
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			ValriTo.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}
}
