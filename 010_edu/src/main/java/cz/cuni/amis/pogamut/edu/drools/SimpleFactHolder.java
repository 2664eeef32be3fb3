package cz.cuni.amis.pogamut.edu.drools;

/**
 * Holds a plain value (one that is no fact itself) of a script variable in the working memory.
 */
public class SimpleFactHolder extends SimpleFact implements INamedFactHolder {
	
	protected String name;
	
	protected Object data;
	
	public SimpleFactHolder(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getData() {
		return data;
	}
	
	@Override
	public String toString() {
		return name + " = " + data;
	}
}
