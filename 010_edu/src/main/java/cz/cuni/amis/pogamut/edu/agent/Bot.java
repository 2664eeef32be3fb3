package cz.cuni.amis.pogamut.edu.agent;

/**
 * A bot taking part in the scenario.
 */
public class Bot extends Agent {
	
	public Bot(String name, String inGameName) {
		super(name, inGameName);
	}
}
