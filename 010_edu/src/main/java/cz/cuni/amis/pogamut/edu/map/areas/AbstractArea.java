package cz.cuni.amis.pogamut.edu.map.areas;

import cz.cuni.amis.pogamut.edu.agent.Agent;
import cz.cuni.amis.pogamut.edu.utils.NamedObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.drools.FactHandle;
import org.drools.WorkingMemory;

/**
 * A named area that is a fact of the working memory and holds the agents inside it.
 */
public abstract class AbstractArea extends NamedObject implements IArea {
	
	protected Set<Agent> agents = new LinkedHashSet<Agent>();
	/** The scenario's mark at the last change of {@link #agents}. */
	protected long mark = -1;
	
	protected FactHandle handle;
	protected WorkingMemory workingMemory;
	
	/**
	 * Adds the agent that has entered the area (called from generated rules).
	 * @param agent
	 * @param mark the scenario's current mark
	 */
	public void addAgent(Agent agent, long mark) {
		agents.add(agent);
		this.mark = mark;
		update();
	}
	
	/**
	 * Removes the agent that has left the area (called from generated rules).
	 * @param agent
	 * @param mark the scenario's current mark
	 */
	public void removeAgent(Agent agent, long mark) {
		agents.remove(agent);
		this.mark = mark;
		update();
	}
	
	@Override
	public Collection<Agent> getAgents() {
		return agents;
	}
	
	public long getMark() {
		return mark;
	}

	@Override
	public void insertTo(WorkingMemory wm) {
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
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + getName();
	}
}
