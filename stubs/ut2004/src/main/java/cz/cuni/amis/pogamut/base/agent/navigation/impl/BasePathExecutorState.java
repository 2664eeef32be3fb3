package cz.cuni.amis.pogamut.base.agent.navigation.impl;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;

/** Stand-in for the game framework's plain path executor state. Not the original. */
public class BasePathExecutorState implements IPathExecutorState {

	private final PathExecutorState state;

	public BasePathExecutorState(PathExecutorState state) {
		this.state = state;
	}

	@Override
	public PathExecutorState getState() {
		return state;
	}

	@Override
	public String toString() {
		return state.toString();
	}
}
