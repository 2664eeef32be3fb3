package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;

/**
 * Stand-in for the game framework's observation memory: what a bot remembers of the objects it has seen. Each epoch
 * (once before each logic step) every object seen gets a new memorization, a snapshot made by the memorization class
 * named after the object's class (XReplica in a package ...replication.image... gives XMemorization in
 * ...observationMemory.memorization..., built from the object, the memory and the deferred constructor chainer); the
 * references between memorizations are linked once all of the epoch's are made. Objects of a class with no
 * memorization class are not remembered. An object not seen again keeps its last memorization until it has gone
 * unseen for longer than its importance (1 unless set) times FORGET_SECONDS. Not the original.
 */
public class ObservationMemory {

	public static final double FORGET_SECONDS = 10;

	private final Map<Object, Object> memorizations = new LinkedHashMap<Object, Object>();
	private final Map<Object, Object> preimages = new IdentityHashMap<Object, Object>();
	private final Map<Object, Double> lastSeen = new IdentityHashMap<Object, Double>();
	private final Map<Object, Double> importance = new IdentityHashMap<Object, Double>();
	private final Map<Class<?>, Constructor<?>> makers = new HashMap<Class<?>, Constructor<?>>();
	private double epochTime = Double.NEGATIVE_INFINITY;

	/** The game time of the last epoch. */
	public double getEpochTime() {
		return epochTime;
	}

	/** The latest memorizations that are of the class, in the order their objects were first seen. */
	public <T> Iterable<T> getAllByMemorization(Class<T> memorizationClass) {
		List<T> result = new ArrayList<T>();
		for (Object memorization : memorizations.values())
			if (memorizationClass.isInstance(memorization)) result.add(memorizationClass.cast(memorization));
		return result;
	}

	/** The latest memorization of the object, or null. */
	public Object getMemorization(Object preimage) {
		return preimage == null ? null : memorizations.get(preimage);
	}

	/** The object a memorization was made of, or null. */
	public Object getPreimage(Object memorization) {
		return preimages.get(memorization);
	}

	/** How long the memorized object is kept once unseen: importance times FORGET_SECONDS. */
	public void setImportance(Object memorization, double importance) {
		Object preimage = preimages.get(memorization);
		if (preimage != null) this.importance.put(preimage, importance);
	}

	/** A new epoch at the game time: remembers each object seen, links the new memorizations, forgets the stale. */
	public void memorize(double time, Collection<?> seen) {
		epochTime = time;
		final List<IDeferredConstructor> deferred = new ArrayList<IDeferredConstructor>();
		IDeferredConstructorChainer chainer = new IDeferredConstructorChainer() {
			@Override
			public void addDeferredConstructor(IDeferredConstructor constructor) {
				deferred.add(constructor);
			}
		};
		for (Object object : seen) {
			Constructor<?> maker = maker(object.getClass());
			if (maker == null) continue;
			Object memorization;
			try {
				memorization = maker.newInstance(object, this, chainer);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("Can't remember " + object, e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Can't remember " + object, e);
			}
			preimages.remove(memorizations.put(object, memorization));
			preimages.put(memorization, object);
			lastSeen.put(object, time);
		}
		for (IDeferredConstructor constructor : deferred) constructor.construct();
		for (Iterator<Object> i = memorizations.keySet().iterator(); i.hasNext();) {
			Object preimage = i.next();
			Double weight = importance.get(preimage);
			if (time - lastSeen.get(preimage) <= (weight == null ? 1 : weight) * FORGET_SECONDS) continue;
			preimages.remove(memorizations.get(preimage));
			lastSeen.remove(preimage);
			importance.remove(preimage);
			i.remove();
		}
	}

	private Constructor<?> maker(Class<?> replicaClass) {
		if (!makers.containsKey(replicaClass)) {
			Constructor<?> found = null;
			String name = replicaClass.getName().replace(".replication.image.", ".observationMemory.memorization.");
			if (name.endsWith("Replica")) {
				try {
					Class<?> memorizationClass = Class.forName(name.substring(0, name.length() - "Replica".length()) + "Memorization");
					for (Constructor<?> constructor : memorizationClass.getConstructors())
						if (constructor.getParameterCount() == 3) found = constructor;
				} catch (ClassNotFoundException e) {
					// objects of this class are not remembered
				}
			}
			makers.put(replicaClass, found);
		}
		return makers.get(replicaClass);
	}
}
