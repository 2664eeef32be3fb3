package cz.cuni.amis.pogamut.base.communication.worldview.object.event;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;

/** Stand-in for the game framework's event that an object left the world. Not the original. */
public class WorldObjectDestroyedEvent<T> implements IWorldObjectEvent<T> {

	private final T object;

	public WorldObjectDestroyedEvent(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		return object;
	}
}
