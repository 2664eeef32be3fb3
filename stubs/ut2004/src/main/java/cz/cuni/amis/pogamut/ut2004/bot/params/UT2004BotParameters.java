package cz.cuni.amis.pogamut.ut2004.bot.params;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.params.IAgentParameters;

/** Stand-in for the game framework's bot parameters: the bot's id (its name) and the team it joins. Not the original. */
public class UT2004BotParameters implements IAgentParameters {

	private AgentId agentId;
	private Integer team;

	public UT2004BotParameters setAgentId(AgentId agentId) {
		this.agentId = agentId;
		return this;
	}

	@Override
	public AgentId getAgentId() {
		return agentId;
	}

	public UT2004BotParameters setTeam(Integer team) {
		this.team = team;
		return this;
	}

	/** The team the bot joins when its Initialize command names none, or null. */
	public Integer getTeam() {
		return team;
	}
}
