package cz.cuni.amis.pogamut.base.agent.worldview;

/** Stand-in for the game framework's world event listener of the older API. Not the original. */
public interface WorldEventListener {

	void notify(Object event);
}
