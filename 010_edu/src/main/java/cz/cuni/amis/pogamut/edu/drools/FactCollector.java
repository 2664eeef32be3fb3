package cz.cuni.amis.pogamut.edu.drools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.drools.FactHandle;
import org.drools.WorkingMemory;

/**
 * Keeps facts that live for one rule-firing cycle only: they are inserted by {@link #collect}
 * and retracted by {@link #clear} at the end of the cycle.
 */
public class FactCollector {
	
	protected static final Map<WorkingMemory, List<FactHandle>> collected =
		new WeakHashMap<WorkingMemory, List<FactHandle>>();
	
	/**
	 * Inserts the fact into the working memory until the next {@link #clear}.
	 * @param wm
	 * @param fact
	 */
	public static synchronized void collect(WorkingMemory wm, Object fact) {
		List<FactHandle> handles = collected.get(wm);
		if (handles == null) {
			handles = new ArrayList<FactHandle>();
			collected.put(wm, handles);
		}
		handles.add(wm.insert(fact));
	}
	
	/**
	 * Retracts all facts collected for the working memory.
	 * @param wm
	 */
	public static synchronized void clear(WorkingMemory wm) {
		List<FactHandle> handles = collected.remove(wm);
		if (handles == null) return;
		for (FactHandle h : handles) {
			wm.retract(h);
		}
	}
}
