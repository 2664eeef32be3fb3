package cz.cuni.amis.pogamut.base3d.worldview.object.event;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;

/** Stand-in for the game framework's event that an object came into sight. Not the original. */
public class WorldObjectAppearedEvent<T> implements IWorldObjectEvent<T> {

	private final T object;

	public WorldObjectAppearedEvent(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		return object;
	}
}
