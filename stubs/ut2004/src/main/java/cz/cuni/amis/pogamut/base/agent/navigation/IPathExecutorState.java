package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's path executor state. Not the original. */
public interface IPathExecutorState {

	PathExecutorState getState();
}
