package cz.cuni.amis.utils.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

/** Stand-in for the game framework's collection helpers: a random member of a collection. Not the original. */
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
}
