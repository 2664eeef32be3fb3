package cz.cuni.amis.utils;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Stand-in for the game framework's chained iterator: the elements of each iterator in turn; null iterators are skipped. Not the original. */
public class Iterators<T> implements Iterator<T> {

	private final Iterator<T>[] iterators;
	private int current;

	@SafeVarargs
	public Iterators(Iterator<T>... iterators) {
		this.iterators = iterators;
	}

	@Override
	public boolean hasNext() {
		for (; current < iterators.length; current++)
			if (iterators[current] != null && iterators[current].hasNext()) return true;
		return false;
	}

	@Override
	public T next() {
		if (!hasNext()) throw new NoSuchElementException();
		return iterators[current].next();
	}
}
