package cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent;

/** Stand-in for the game framework's bot factory: makes bots of its module's controller class. Not the original. */
public class UT2004BotFactory {

	private final UT2004BotModule module;

	public UT2004BotFactory(UT2004BotModule module) {
		this.module = module;
	}

	public UT2004BotModule getModule() {
		return module;
	}
}
