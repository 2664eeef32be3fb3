package cz.cuni.amis.pogamut.base.communication.worldview.event;

/** Stand-in for the game framework's event listener. Not the original. */
public interface IWorldEventListener<EVENT> {

	void notify(EVENT event);
}
