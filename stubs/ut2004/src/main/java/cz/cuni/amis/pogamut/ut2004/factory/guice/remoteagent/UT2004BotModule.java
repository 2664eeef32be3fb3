package cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent;

/** Stand-in for the game framework's bot module: names the controller class the bots are made of. Not the original. */
public class UT2004BotModule {

	private final Class<?> controllerClass;

	public UT2004BotModule(Class<?> controllerClass) {
		this.controllerClass = controllerClass;
	}

	public Class<?> getControllerClass() {
		return controllerClass;
	}
}
