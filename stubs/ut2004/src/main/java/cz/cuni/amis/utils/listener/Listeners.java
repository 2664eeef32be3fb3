package cz.cuni.amis.utils.listener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for the game framework's listener list: a weakly held listener is gone once nothing else holds it. Not the original. */
public class Listeners<L> {

	private final List<WeakReference<L>> listeners = new ArrayList<WeakReference<L>>();

	public synchronized void addWeakListener(L listener) {
		listeners.add(new WeakReference<L>(listener));
	}

	/** Removes the listener, and those already gone. */
	public synchronized void removeListener(L listener) {
		for (Iterator<WeakReference<L>> i = listeners.iterator(); i.hasNext();) {
			L held = i.next().get();
			if (held == null || held == listener) i.remove();
		}
	}

	public synchronized boolean isListening(L listener) {
		for (WeakReference<L> held : listeners)
			if (held.get() == listener) return true;
		return false;
	}
}
