package cz.cuni.amis.utils.flag;

/** Stand-in for the game framework's flag listener: told each new value of a flag. Not the original. */
public interface FlagListener<T> {

	void flagChanged(T changedValue);
}
