package cz.cuni.amis.pogamut.base.agent.navigation;

import java.util.List;

/** Stand-in for the game framework's path planner listener of the older API: hears each path the planner found. Not the original. */
@SuppressWarnings("rawtypes")
public interface PathPlannerListener {

	void pathEvent(List path);
}
