package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's path executor listener (the older path API). Not the original. */
public interface PathExecutorListener {

	void onEvent(PathEventType eventType);
}
