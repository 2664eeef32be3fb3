package cz.cuni.amis.pogamut.ut2004.utils;

/** Stand-in for the game framework's runner of one bot. Not the original. */
public class SingleUT2004BotRunner<T> extends UT2004BotRunner {

	public SingleUT2004BotRunner(Class<T> controllerClass, String name) {
		super(controllerClass, name);
	}
}
