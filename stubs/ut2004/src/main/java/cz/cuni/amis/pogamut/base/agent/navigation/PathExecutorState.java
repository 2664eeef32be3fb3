package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's path executor states (the newer path API). Not the original. */
public enum PathExecutorState {
	INSTANTIATED, FOLLOW_PATH_CALLED, PATH_COMPUTED, PATH_COMPUTATION_FAILED, SWITCHED_TO_ANOTHER_PATH_ELEMENT,
	TARGET_REACHED, STUCK, STOPPED
}
