package cz.cuni.amis.pogamut.edu.agent;

import cz.cuni.amis.pogamut.base3d.worldview.objects.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.drools.SimpleFact;

/**
 * A player or a bot of the game, as the scenario sees it. Its name is the one the scripts use,
 * its in-game name identifies it inside the game.
 */
public class Agent extends SimpleFact implements ILocated {
	
	protected String name;
	protected String inGameName;
	protected Location location;
	
	public Agent(String name, String inGameName) {
		this.name = name;
		this.inGameName = inGameName;
	}
	
	public String getName() {
		return name;
	}
	
	public String getInGameName() {
		return inGameName;
	}

	@Override
	public Location getLocation() {
		return location;
	}
	
	/**
	 * Moves the agent and tells the working memory.
	 * @param location
	 */
	public void setLocation(Location location) {
		this.location = location;
		update();
	}
	
	@Override
	public String toString() {
		return name + " (" + inGameName + ")";
	}
}
