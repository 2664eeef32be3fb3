package cz.cuni.amis.pogamut.edu.logging;

/**
 * A line of the scenario's report, written out when the scenario ends.
 */
public class Report {
	
	protected String text;
	
	public Report(String text) {
		this.text = text;
	}
	
	@Override
	public String toString() {
		return text;
	}
}
