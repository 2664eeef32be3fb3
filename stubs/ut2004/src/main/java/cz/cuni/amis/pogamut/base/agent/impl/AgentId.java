package cz.cuni.amis.pogamut.base.agent.impl;

/** Stand-in for the game framework's agent id: the name an agent is known by. Not the original. */
public class AgentId {

	private final String name;

	public AgentId(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
