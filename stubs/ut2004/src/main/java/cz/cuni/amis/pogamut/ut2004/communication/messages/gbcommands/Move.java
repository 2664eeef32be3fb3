package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's move command: run to the first location, then on to the second. Not the original. */
public class Move extends CommandMessage {

	private Location firstLocation;
	private Location secondLocation;
	private Location focusLocation;

	public Move setFirstLocation(Location location) {
		this.firstLocation = location;
		return this;
	}

	public Location getFirstLocation() {
		return firstLocation;
	}

	public Move setSecondLocation(Location location) {
		this.secondLocation = location;
		return this;
	}

	public Location getSecondLocation() {
		return secondLocation;
	}

	public Move setFocusLocation(Location location) {
		this.focusLocation = location;
		return this;
	}

	public Location getFocusLocation() {
		return focusLocation;
	}

	@Override
	public String toString() {
		return "move " + firstLocation + (secondLocation == null ? "" : " then " + secondLocation);
	}
}
