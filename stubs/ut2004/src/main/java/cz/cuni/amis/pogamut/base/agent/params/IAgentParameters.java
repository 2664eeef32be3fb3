package cz.cuni.amis.pogamut.base.agent.params;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;

/** Stand-in for the game framework's agent parameters: what one agent is started with. Not the original. */
public interface IAgentParameters {

	/** The id (name) of the agent, or null. */
	AgentId getAgentId();
}
