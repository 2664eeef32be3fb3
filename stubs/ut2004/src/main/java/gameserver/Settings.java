package gameserver;

/**
 * The settings of the in-process game (stand-in for the game server), read from system properties:
 * game.world (the world file; the default world ships as a resource), game.ticks (how many logic ticks the game
 * lasts; 0 = until stopped), game.tickSeconds (game time per tick), game.tickMillis (real pause per tick).
 */
public class Settings {

	public static String world() {
		return System.getProperty("game.world");
	}

	public static int ticks() {
		return Integer.getInteger("game.ticks", 0);
	}

	public static double tickSeconds() {
		return Double.parseDouble(System.getProperty("game.tickSeconds", "0.25"));
	}

	public static long tickMillis() {
		return Long.getLong("game.tickMillis", 250);
	}
}
