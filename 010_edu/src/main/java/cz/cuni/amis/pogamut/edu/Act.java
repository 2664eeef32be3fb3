package cz.cuni.amis.pogamut.edu;

import cz.cuni.amis.pogamut.edu.drools.SimpleFact;

import java.util.ArrayList;
import java.util.List;

/**
 * An act (scene) of the scenario. Acts nest; rules test which acts are active, and
 * {@link Scenario#setAct(String)} switches them.
 */
public class Act extends SimpleFact {
	
	protected String name;
	protected Act parent;
	protected List<Act> children = new ArrayList<Act>();
	protected Scenario scenario;
	protected boolean active = false;
	/** The scenario's mark at the last activation or deactivation. */
	protected long mark = -1;
	
	/**
	 * @param name id of the act
	 * @param parent enclosing act, null for a top-level act
	 * @param scenario
	 */
	public Act(String name, Act parent, Scenario scenario) {
		this.name = name;
		this.parent = parent;
		this.scenario = scenario;
	}
	
	/**
	 * Adds a nested act.
	 * @param act
	 */
	public void add(Act act) {
		children.add(act);
	}
	
	public String getName() {
		return name;
	}
	
	public Act getParent() {
		return parent;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public long getMark() {
		return mark;
	}
	
	/**
	 * Activates or deactivates the act and tells the working memory.
	 * @param active
	 * @param mark the scenario's current mark
	 */
	public void setActive(boolean active, long mark) {
		if (active != this.active) {
			scenario.getLogger().info("Act \"" + name + "\" " + (active ? "activated" : "deactivated"));
		}
		this.active = active;
		this.mark = mark;
		update();
	}
	
	@Override
	public String toString() {
		return "Act " + name + (active ? " (active)" : "");
	}
}
