package cz.cuni.amis.pogamut.base.agent.utils.runner.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.cuni.amis.pogamut.base.agent.params.IAgentParameters;
import cz.cuni.amis.pogamut.base.agent.utils.runner.IAgentDescriptor;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;

/** Stand-in for the game framework's agent descriptor: a module (the controller class) and the parameters of each agent. Not the original. */
public class AgentDescriptor implements IAgentDescriptor {

	private UT2004BotModule module;
	private final List<IAgentParameters> params = new ArrayList<IAgentParameters>();

	public AgentDescriptor setAgentModule(UT2004BotModule module) {
		this.module = module;
		return this;
	}

	public AgentDescriptor addParams(IAgentParameters... params) {
		this.params.addAll(Arrays.asList(params));
		return this;
	}

	@Override
	public UT2004BotModule getAgentModule() {
		return module;
	}

	@Override
	public IAgentParameters[] getAgentParameters() {
		return params.toArray(new IAgentParameters[0]);
	}
}
