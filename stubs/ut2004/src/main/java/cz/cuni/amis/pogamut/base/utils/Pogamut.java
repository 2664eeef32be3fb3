package cz.cuni.amis.pogamut.base.utils;

import gameserver.GameServer;

/** Stand-in for the game framework's platform: closing it ends the in-process game, so every bot leaves it. Not the original. */
public class Pogamut {

	private static final Pogamut platform = new Pogamut();

	public static Pogamut getPlatform() {
		return platform;
	}

	public void close() {
		GameServer.get().end();
	}
}
