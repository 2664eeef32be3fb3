package cz.cuni.amis.utils.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import cz.cuni.amis.utils.IFilter;

/** Stand-in for the game framework's collection helpers: a random member of a collection, the members a filter keeps. Not the original. */
public class MyCollections {

	private static final Random RANDOM = new Random(Long.getLong("game.seed", 1));

	/** A random element, or null for an empty collection. */
	public static <T> T getRandom(Collection<T> collection) {
		if (collection == null || collection.isEmpty()) return null;
		int index = RANDOM.nextInt(collection.size());
		Iterator<T> iterator = collection.iterator();
		for (int i = 0; i < index; i++) iterator.next();
		return iterator.next();
	}

	/** The members the filter accepts, in their order. */
	public static <T> List<T> getFiltered(Collection<T> collection, IFilter<T> filter) {
		List<T> result = new ArrayList<T>();
		for (T object : collection)
			if (filter.isAccepted(object)) result.add(object);
		return result;
	}
}
