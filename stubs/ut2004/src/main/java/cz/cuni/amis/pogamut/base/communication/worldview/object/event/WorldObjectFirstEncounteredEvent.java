package cz.cuni.amis.pogamut.base.communication.worldview.object.event;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;

/** Stand-in for the game framework's event that an object came into the world view for the first time. Not the original. */
public class WorldObjectFirstEncounteredEvent<T> implements IWorldObjectEvent<T> {

	private final T object;

	public WorldObjectFirstEncounteredEvent(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		return object;
	}
}
