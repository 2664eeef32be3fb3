package cz.cuni.amis.pogamut.base.communication.worldview.object;

/** Stand-in for the game framework's object event listener. Not the original. */
public interface IWorldObjectEventListener<T, EVENT extends IWorldObjectEvent<T>> {

	void notify(EVENT event);
}
