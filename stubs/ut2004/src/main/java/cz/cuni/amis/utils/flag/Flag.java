package cz.cuni.amis.utils.flag;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the game framework's flag: a value that tells its listeners when it changes. Not the original. */
public class Flag<T> {

	private volatile T value;
	private final List<FlagListener<T>> listeners = new CopyOnWriteArrayList<FlagListener<T>>();

	public Flag() {
	}

	public Flag(T value) {
		this.value = value;
	}

	public T getFlag() {
		return value;
	}

	/** Sets the value and tells every listener, also when the value is the same again. */
	public void setFlag(T newValue) {
		value = newValue;
		for (FlagListener<T> listener : listeners) listener.flagChanged(newValue);
	}

	/** Listeners are held strongly: an anonymous listener stays as long as the flag. */
	public void addListener(FlagListener<T> listener) {
		listeners.add(listener);
	}

	public void addStrongListener(FlagListener<T> listener) {
		listeners.add(listener);
	}

	public void removeListener(FlagListener<T> listener) {
		listeners.remove(listener);
	}
}
