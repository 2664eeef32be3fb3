package cz.cuni.amis.pogamut.sposh.engine;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the plan engine's variables: the arguments a drive of the plan gives its action, by name ("$state"). Not the original. */
public class VariableContext {

	private final Map<String, String> values;

	public VariableContext(Map<String, String> values) {
		this.values = Collections.unmodifiableMap(values);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
