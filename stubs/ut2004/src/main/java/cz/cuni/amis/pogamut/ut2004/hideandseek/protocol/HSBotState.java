package cz.cuni.amis.pogamut.ut2004.hideandseek.protocol;

/** Stand-in for the hide-and-seek game's state of a player in a round. Not the original. */
public enum HSBotState {
	SEEKER, RUNNER, RUNNER_SPOTTED, RUNNER_SAFE, RUNNER_CAPTURED
}
