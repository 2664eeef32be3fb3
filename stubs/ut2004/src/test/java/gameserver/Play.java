package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

/** The tests' shared way to run a program in the in-process game: plays a world for some ticks, no pause between them, and gives what was printed. */
public class Play {

	/** The program's start, as a test calls it. */
	public interface Main {
		void run() throws Exception;
	}

	/** Plays the world, a resource of the tests ("/name.world"), for the ticks. */
	public static String run(String world, int ticks, Main main) throws Exception {
		return run(new File(Play.class.getResource(world).toURI()), ticks, main);
	}

	/** Plays the world file for the ticks. */
	public static String run(File world, int ticks, Main main) throws Exception {
		System.setProperty("game.world", world.getPath());
		System.setProperty("game.ticks", String.valueOf(ticks));
		System.setProperty("game.tickMillis", "0");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}
}
