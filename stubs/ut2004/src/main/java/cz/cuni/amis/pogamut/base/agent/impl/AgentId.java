package cz.cuni.amis.pogamut.base.agent.impl;

/** Stand-in for the game framework's agent id: the name an agent is known by; equal to any id of the same name. Not the original. */
public class AgentId {

	private final String name;

	public AgentId(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AgentId && ((AgentId) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
