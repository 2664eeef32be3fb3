package cz.cuni.amis.pogamut.base.agent.utils.runner;

import cz.cuni.amis.pogamut.base.agent.params.IAgentParameters;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;

/** Stand-in for the game framework's agent descriptor: which agents a runner starts, one per parameters. Not the original. */
public interface IAgentDescriptor {

	UT2004BotModule getAgentModule();

	IAgentParameters[] getAgentParameters();
}
