package cz.cuni.amis.pogamut.ut2004.agent.navigation;

/** Stand-in for the game framework's navigation states. Not the original. */
public enum NavigationState {
	NAVIGATING, TARGET_REACHED, STUCK, PATH_COMPUTATION_FAILED, STOPPED
}
