package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol;

/** Stand-in for the hide-and-seek game's settings: its times (game seconds) and radii (game units). Not the original. */
public class HSGameConfig {

	/** How long the runners hide before the seeker enters. */
	public double getHidingTime() {
		return 8;
	}

	/** How long after the hiding time runners may not come near the safe area. */
	public double getRestrictedAreaTime() {
		return 5;
	}

	/** How near the safe area the restricted area reaches. */
	public double getRestrictedAreaRadius() {
		return 500;
	}

	/** How near its centre a player is in the safe area. */
	public double getSafeAreaRadius() {
		return 100;
	}
}
