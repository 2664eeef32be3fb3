package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's stuck detector: tells whether the bot is not getting on along its path. Not the original. */
public interface IStuckDetector {

	/** Checked by the path executor each tick while it walks a path. */
	boolean isStuck();

	/** Called when the executor starts a new path. */
	void reset();
}
