package cz.cuni.amis.utils;

/** Stand-in for the game framework's filter: tells which objects to keep. Not the original. */
public interface IFilter<T> {

	boolean isAccepted(T object);
}
