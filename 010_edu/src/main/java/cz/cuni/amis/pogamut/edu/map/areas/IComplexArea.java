package cz.cuni.amis.pogamut.edu.map.areas;

import cz.cuni.amis.pogamut.edu.drools.RulesPackage;

/**
 * An area made of other areas. Its agents are kept current by rules it generates itself.
 */
public interface IComplexArea extends IArea {
	
	public void add(IArea area);
	
	public void remove(IArea area);
	
	/**
	 * @return True if the areas <i>precisely</i> fit.
	 */
	public boolean containsExactly(IArea area);
	
	/**
	 * Generates the rules that keep the agents of this area current.
	 * @param rulesPackage
	 */
	public void generateRules(RulesPackage rulesPackage);
	
	/**
	 * Removes the generated rules from the rule base.
	 */
	public void removeRules();
}
