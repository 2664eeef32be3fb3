package cz.cuni.amis.pogamut.base.agent.state;

/** Stand-in for the game framework's agent state: what an agent is in (running, stopped). Not the original. */
public interface IAgentState {
}
