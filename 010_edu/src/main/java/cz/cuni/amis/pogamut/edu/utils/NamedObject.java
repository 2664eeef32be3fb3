package cz.cuni.amis.pogamut.edu.utils;

/**
 * An object with a name. Objects created without a name get a generated one, unique within the
 * program.
 */
public class NamedObject {
	
	private static long counter = 0;
	
	protected String name;
	
	protected boolean generatedName;
	
	public NamedObject() {
		generateNewName();
	}
	
	/**
	 * Replaces the name by a newly generated one.
	 */
	public void generateNewName() {
		synchronized (NamedObject.class) {
			name = "#" + (++counter);
		}
		generatedName = true;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		generatedName = false;
	}
	
	/**
	 * 
	 * @return True if the name was generated, false if it was given.
	 */
	public boolean hasGeneratedName() {
		return generatedName;
	}
}
