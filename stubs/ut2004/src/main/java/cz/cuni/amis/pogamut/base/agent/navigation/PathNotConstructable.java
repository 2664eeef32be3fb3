package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's exception of a path planner of the older API: no path joins the two places. Not the original. */
public class PathNotConstructable extends Exception {

	public PathNotConstructable(String message) {
		super(message);
	}
}
