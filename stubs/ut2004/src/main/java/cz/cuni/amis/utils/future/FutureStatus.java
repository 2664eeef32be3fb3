package cz.cuni.amis.utils.future;

/** Stand-in for the game framework's future status. Not the original. */
public enum FutureStatus {
	FUTURE_IS_BEING_COMPUTED, FUTURE_IS_READY, CANCELED, COMPUTATION_EXCEPTION
}
