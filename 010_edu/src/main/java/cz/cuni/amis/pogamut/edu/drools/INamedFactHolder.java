package cz.cuni.amis.pogamut.edu.drools;

/**
 * A fact that holds a value of a script variable under the variable's name.
 */
public interface INamedFactHolder extends IFact {
	/**
	 * 
	 * @return The name of the variable.
	 */
	public String getName();
	
	/**
	 * 
	 * @return The value held, possibly null.
	 */
	public Object getData();
}
