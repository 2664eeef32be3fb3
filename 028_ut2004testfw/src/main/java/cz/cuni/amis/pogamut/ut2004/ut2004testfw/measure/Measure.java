package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure;

/**
 * An abstract class for measures.
 * 
 */
public abstract class Measure implements IMeasure {

	private String name;

	/* (non-Javadoc)
	 * @see IMeasure#getName()
	 */
	@Override
	public String getName() {
		// Returns the stored field as is; this class never assigns it.
		return this.name;
	}
}
