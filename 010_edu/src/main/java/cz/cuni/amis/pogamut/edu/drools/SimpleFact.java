package cz.cuni.amis.pogamut.edu.drools;

import org.drools.FactHandle;
import org.drools.WorkingMemory;

/**
 * A fact that remembers the working memory it is inserted into and its handle there.
 */
public class SimpleFact implements IFact {
	
	protected FactHandle handle;
	
	protected WorkingMemory workingMemory;

	/**
	 * 
	 * @return The working memory this fact was inserted into, null before the first insertion.
	 */
	protected WorkingMemory getWorkingMemory() {
		return workingMemory;
	}

	@Override
	public void insertTo(WorkingMemory wm) {
		// A fact lives in one working memory; inserting it again only refreshes it there.
		if (handle != null && wm == workingMemory) {
			update();
			return;
		}
		workingMemory = wm;
		handle = wm.insert(this);
	}

	@Override
	public void retractFrom(WorkingMemory wm) {
		if (handle == null || wm != workingMemory) return;
		wm.retract(handle);
		handle = null;
	}

	@Override
	public void update() {
		if (handle != null) workingMemory.update(handle, this);
	}
}
