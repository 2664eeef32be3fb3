package cz.cuni.amis.utils;

/** Stand-in for the game framework's pair of two values. Not the original. */
public class PairKey<A, B> {

	private final A first;
	private final B second;

	public PairKey(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
