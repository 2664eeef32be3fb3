package cz.cuni.amis.pogamut.edu.drools;

import org.drools.WorkingMemory;

/**
 * An object that is kept in a Drools working memory as a fact.
 */
public interface IFact {
	/**
	 * Inserts this fact into the working memory.
	 * @param wm
	 */
	public void insertTo(WorkingMemory wm);
	
	/**
	 * Retracts this fact from the working memory.
	 * @param wm
	 */
	public void retractFrom(WorkingMemory wm);
	
	/**
	 * Tells the working memory this fact was inserted to that the fact has changed.
	 */
	public void update();
}
