package cz.cuni.amis.utils;

/** Stand-in for the game framework's heat-up: hot for the given milliseconds after each heat(), cool otherwise. Not the original. */
public class Heatup {

	private final long millis;
	private long heatedAt = Long.MIN_VALUE;

	public Heatup(long millis) {
		this.millis = millis;
	}

	public void heat() {
		heatedAt = System.currentTimeMillis();
	}

	public boolean isHot() {
		return heatedAt != Long.MIN_VALUE && System.currentTimeMillis() - heatedAt < millis;
	}

	public boolean isCool() {
		return !isHot();
	}
}
