package cz.cuni.amis.pogamut.base.communication.worldview.object.event;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;

/** Stand-in for the game framework's event that an object of the world view changed. Not the original. */
public class WorldObjectUpdatedEvent<T> implements IWorldObjectEvent<T> {

	private final T object;

	public WorldObjectUpdatedEvent(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		return object;
	}
}
