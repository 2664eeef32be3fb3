package cz.cuni.amis.pogamut.base.agent.state.level2;

import cz.cuni.amis.pogamut.base.agent.state.IAgentState;

/** Stand-in for the game framework's state of an agent that has stopped (here: left the game). Not the original. */
public interface IAgentStateStopped extends IAgentState {
}
