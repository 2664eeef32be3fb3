package cz.cuni.amis.pogamut.base.communication.worldview.object;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;

/** Stand-in for the game framework's world object event: something that happened to one object. Not the original. */
public interface IWorldObjectEvent<T> extends IWorldEvent {

	T getObject();
}
