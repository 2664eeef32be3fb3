package cz.cuni.amis.pogamut.base3d.worldview;

import java.util.Map;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/**
 * Stand-in for the game framework's world view: what one bot knows of the world, the objects by id and those it
 * sees now, and the listeners its events go to. The map's key type follows the caller's (both id packages). Not
 * the original.
 */
public interface IVisionWorldView {

	<K extends UnrealId, T> Map<K, T> getAll(Class<T> objectClass);

	<K extends UnrealId, T> Map<K, T> getAllVisible(Class<T> objectClass);

	/** The one object of the class (e.g. Self, GameInfo), or null. */
	<T> T getSingle(Class<T> objectClass);

	IWorldObject get(UnrealId id);

	<E> void addEventListener(Class<E> eventClass, IWorldEventListener<? super E> listener);

	/** The listener hears every update of objects of the class. */
	void addObjectListener(Class<?> objectClass, IWorldObjectEventListener<?, ?> listener);

	void addObjectListener(Class<?> objectClass, Class<?> eventClass, IWorldObjectEventListener<?, ?> listener);

	/** Hands an event to the listeners, as if it came from the game. */
	void notify(IWorldEvent event);
}
