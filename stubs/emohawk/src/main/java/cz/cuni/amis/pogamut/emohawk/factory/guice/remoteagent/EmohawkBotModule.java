package cz.cuni.amis.pogamut.emohawk.factory.guice.remoteagent;

import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;

/** Stand-in for the game framework's kitchen-world bot module: names the controller class a runner starts bots of. Not the original. */
public class EmohawkBotModule<PARAMS> extends UT2004BotModule {

	public EmohawkBotModule(Class<?> controllerClass) {
		super(controllerClass);
	}
}
