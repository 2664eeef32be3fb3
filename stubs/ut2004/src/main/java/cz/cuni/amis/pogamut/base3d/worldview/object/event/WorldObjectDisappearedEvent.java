package cz.cuni.amis.pogamut.base3d.worldview.object.event;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;

/** Stand-in for the game framework's event that an object went out of sight. Not the original. */
public class WorldObjectDisappearedEvent<T> implements IWorldObjectEvent<T> {

	private final T object;

	public WorldObjectDisappearedEvent(T object) {
		this.object = object;
	}

	@Override
	public T getObject() {
		return object;
	}
}
