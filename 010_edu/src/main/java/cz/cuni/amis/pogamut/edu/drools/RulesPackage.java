package cz.cuni.amis.pogamut.edu.drools;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.drools.RuleBase;
import org.drools.compiler.PackageBuilder;

/**
 * A package of rules generated at run-time. It is compiled from DRL into a rule base by
 * {@link #registerAsDrl(RuleBase, Logger)}.
 */
public class RulesPackage {
	
	protected String packageName;
	protected List<String> globals = new ArrayList<String>();
	protected List<Rule> rules = new ArrayList<Rule>();
	/** The rule base the rules were registered into, null until then. */
	protected RuleBase ruleBase;
	
	public void setPackage(String packageName) {
		this.packageName = packageName;
	}
	
	/**
	 * Declares a global in the package.
	 * @param type canonical name of the global's class
	 * @param name
	 */
	public void addGlobal(String type, String name) {
		globals.add(type + " " + name);
	}
	
	public void addRule(Rule rule) {
		rules.add(rule);
	}
	
	/**
	 * Removes the rule from this package and, once registered, from the rule base.
	 * @param rule
	 */
	public void removeRule(Rule rule) {
		if (rules.remove(rule) && ruleBase != null) {
			ruleBase.removeRule(packageName, rule.getName());
		}
	}
	
	/**
	 * 
	 * @return The package in DRL.
	 */
	public String toDrl() {
		StringBuilder drl = new StringBuilder();
		drl.append("package ").append(packageName).append("\n\n");
		for (String g : globals) drl.append("global ").append(g).append('\n');
		drl.append('\n');
		for (Rule r : rules) drl.append(r.toDrl()).append('\n');
		return drl.toString();
	}
	
	/**
	 * Compiles the package and adds it to the rule base. Compilation errors are logged and the
	 * rule base is left as it was.
	 * @param ruleBase
	 * @param logger
	 */
	public void registerAsDrl(RuleBase ruleBase, Logger logger) {
		if (rules.isEmpty()) return;
		String drl = toDrl();
		try {
			PackageBuilder builder = new PackageBuilder();
			builder.addPackageFromDrl(new StringReader(drl));
			if (builder.hasErrors()) {
				logger.severe("Generated rules do not compile:\n" + builder.getErrors() + "\n" + drl);
				return;
			}
			ruleBase.addPackage(builder.getPackage());
			this.ruleBase = ruleBase;
		} catch (Exception e) {
			logger.severe("Unable to add generated rules to rulebase:\n" + e.getLocalizedMessage() + "\n" + drl);
		}
	}
}
