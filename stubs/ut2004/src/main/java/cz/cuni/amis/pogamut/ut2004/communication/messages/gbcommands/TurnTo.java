package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's turn command: face a location. Not the original. */
public class TurnTo extends CommandMessage {

	private Location location;

	public TurnTo setLocation(Location location) {
		this.location = location;
		return this;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "turn to " + location;
	}
}
