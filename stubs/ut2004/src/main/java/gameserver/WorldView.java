/*
 * Stores the objects one bot knows, keyed by id, and the ids it sees now, which getAllVisible
 * reads. Listeners are kept as registrations of an event class and, for object listeners, an
 * object class. They are added directly or through registerAnnotatedListeners. raise hands each
 * event to every registration it matches, in the order they were added, and passes a listener's
 * RuntimeException on to the caller.
 */
package gameserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * One bot's world view in the in-process game (stand-in for the game framework's world view): the objects the bot
 * knows, those it sees now, and the listeners its events go to, in the order they were added.
 */
public class WorldView implements IVisionWorldView {

	private static class Registration {
		final Class<?> eventClass;
		final Class<?> objectClass;
		final Object listener;

		Registration(Class<?> eventClass, Class<?> objectClass, Object listener) {
			this.eventClass = eventClass;
			this.objectClass = objectClass;
			this.listener = listener;
		}
	}

	private final Map<UnrealId, IWorldObject> objects = new LinkedHashMap<UnrealId, IWorldObject>();
	private final Set<UnrealId> visible = new LinkedHashSet<UnrealId>();
	private final List<Registration> listeners = new CopyOnWriteArrayList<Registration>();

	public synchronized void add(IWorldObject object) {
		objects.put(object.getId(), object);
	}

	public synchronized void remove(UnrealId id) {
		objects.remove(id);
		visible.remove(id);
	}

	public synchronized boolean isVisible(UnrealId id) {
		return visible.contains(id);
	}

	public synchronized void setVisible(UnrealId id, boolean seen) {
		if (seen) visible.add(id);
		else visible.remove(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <K extends UnrealId, T> Map<K, T> getAll(Class<T> objectClass) {
		Map<K, T> result = new LinkedHashMap<K, T>();
		for (IWorldObject object : objects.values())
			if (objectClass.isInstance(object)) result.put((K) object.getId(), (T) object);
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized <K extends UnrealId, T> Map<K, T> getAllVisible(Class<T> objectClass) {
		Map<K, T> result = new LinkedHashMap<K, T>();
		for (UnrealId id : visible) {
			IWorldObject object = objects.get(id);
			if (objectClass.isInstance(object)) result.put((K) id, (T) object);
		}
		return result;
	}

	@Override
	public synchronized <T> T getSingle(Class<T> objectClass) {
		for (IWorldObject object : objects.values())
			if (objectClass.isInstance(object)) return objectClass.cast(object);
		return null;
	}

	@Override
	public synchronized IWorldObject get(UnrealId id) {
		return objects.get(id);
	}

	@Override
	public <E> void addEventListener(Class<E> eventClass, IWorldEventListener<? super E> listener) {
		listeners.add(new Registration(eventClass, null, listener));
	}

	@Override
	public void addObjectListener(Class<?> objectClass, IWorldObjectEventListener<?, ?> listener) {
		addObjectListener(objectClass, WorldObjectUpdatedEvent.class, listener);
	}

	@Override
	public void addObjectListener(Class<?> objectClass, Class<?> eventClass, IWorldObjectEventListener<?, ?> listener) {
		listeners.add(new Registration(eventClass, objectClass, listener));
	}

	/** Registers the methods of the object annotated as listeners, private ones too, of its class and superclasses. */
	public void registerAnnotatedListeners(final Object target) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (final Method method : c.getDeclaredMethods()) {
				EventListener plain = method.getAnnotation(EventListener.class);
				ObjectClassEventListener objectListener = method.getAnnotation(ObjectClassEventListener.class);
				if (plain == null && objectListener == null) continue;
				method.setAccessible(true);
				Object call = new IWorldEventListener<Object>() {
					@Override
					public void notify(Object event) {
						try {
							method.invoke(target, event);
						} catch (InvocationTargetException e) {
							if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
							throw new PogamutException("Listener " + method + " failed", e.getCause());
						} catch (IllegalAccessException e) {
							throw new PogamutException("Listener " + method + " can't be called", e);
						}
					}
				};
				if (plain != null) listeners.add(new Registration(plain.eventClass(), null, call));
				else listeners.add(new Registration(objectListener.eventClass(), objectListener.objectClass(), call));
			}
		}
	}

	@Override
	public void notify(IWorldEvent event) {
		raise(event);
	}

	/** Hands the event to each listener whose event class (and object class) it matches. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void raise(Object event) {
		Object object = event instanceof IWorldObjectEvent ? ((IWorldObjectEvent<?>) event).getObject() : null;
		for (Registration r : new ArrayList<Registration>(listeners)) {
			if (!r.eventClass.isInstance(event)) continue;
			if (r.objectClass != null && !r.objectClass.isInstance(object)) continue;
			if (r.listener instanceof IWorldEventListener) ((IWorldEventListener) r.listener).notify(event);
			else ((IWorldObjectEventListener) r.listener).notify((IWorldObjectEvent) event);
		}
	}
}
