package cz.cuni.amis.pogamut.base.agent;

import cz.cuni.amis.pogamut.base.agent.state.IAgentState;
import cz.cuni.amis.utils.flag.Flag;

/** Stand-in for the game framework's agent: what a runner starts (here a bot in the in-process game). Not the original. */
public interface IAgent {

	/** Its state: running, then stopped once it left the game. */
	Flag<IAgentState> getState();
}
