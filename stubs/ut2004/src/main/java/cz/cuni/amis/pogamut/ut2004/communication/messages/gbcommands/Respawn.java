package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's respawn command: the bot enters the game again, at a start location if given. Not the original. */
public class Respawn extends CommandMessage {

	private Location startLocation;

	public Respawn setStartLocation(Location startLocation) {
		this.startLocation = startLocation;
		return this;
	}

	public Location getStartLocation() {
		return startLocation;
	}

	@Override
	public String toString() {
		return "respawn" + (startLocation == null ? "" : " at " + startLocation);
	}
}
