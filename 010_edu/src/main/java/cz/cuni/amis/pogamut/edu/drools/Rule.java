package cz.cuni.amis.pogamut.edu.drools;

import java.util.ArrayList;
import java.util.List;

/**
 * A rule generated at run-time, written out as DRL by its {@link RulesPackage}.
 */
public class Rule {
	
	private static long counter = 0;
	
	protected String name;
	protected List<String> attributes = new ArrayList<String>();
	protected List<String> conditions = new ArrayList<String>();
	protected List<String> consequences = new ArrayList<String>();
	
	/**
	 * Creates a rule with a unique generated name.
	 */
	public Rule() {
		synchronized (Rule.class) {
			name = "generated rule " + (++counter);
		}
	}
	
	/**
	 * Adds an attribute, e.g. "salience 10".
	 * @param attribute
	 */
	public void addAttribute(String attribute) {
		attributes.add(attribute);
	}
	
	/**
	 * Adds a condition (one pattern or eval of the left hand side).
	 * @param condition
	 */
	public void addCondition(String condition) {
		conditions.add(condition);
	}
	
	/**
	 * Adds a statement of the right hand side.
	 * @param consequence
	 */
	public void addConsequence(String consequence) {
		consequences.add(consequence);
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * 
	 * @return The rule in DRL.
	 */
	public String toDrl() {
		StringBuilder drl = new StringBuilder();
		drl.append("rule \"").append(name).append("\"\n");
		for (String a : attributes) drl.append('\t').append(a).append('\n');
		drl.append("when\n");
		for (String c : conditions) drl.append('\t').append(c).append('\n');
		drl.append("then\n");
		for (String c : consequences) drl.append('\t').append(c).append('\n');
		drl.append("end\n");
		return drl.toString();
	}
}
