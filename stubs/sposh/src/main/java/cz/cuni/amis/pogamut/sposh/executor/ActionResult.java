package cz.cuni.amis.pogamut.sposh.executor;

/**
 * Stand-in for the plan engine's result of one run of an action: RUNNING keeps the action going (the next step
 * runs it again while its drive is chosen); RUNNING_ONCE, FINISHED and FAILED end it (done is called, and the next
 * choice of its drive starts it anew with init). Not the original.
 */
public enum ActionResult {
	FAILED, RUNNING, RUNNING_ONCE, FINISHED
}
