package cz.cuni.amis.utils;

import gameserver.GameServer;

/** Stand-in for the game framework's heat-up: hot for the given milliseconds of game time after each heat(), cool otherwise. Not the original. */
public class Heatup {

	private final long millis;
	private long heatedAt = Long.MIN_VALUE;

	public Heatup(long millis) {
		this.millis = millis;
	}

	public void heat() {
		heatedAt = now();
	}

	public boolean isHot() {
		return heatedAt != Long.MIN_VALUE && now() - heatedAt < millis;
	}

	private static long now() {
		return Math.round(GameServer.get().getTime() * 1000);
	}

	public boolean isCool() {
		return !isHot();
	}
}
