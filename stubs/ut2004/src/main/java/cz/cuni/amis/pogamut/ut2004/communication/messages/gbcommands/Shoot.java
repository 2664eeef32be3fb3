package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the game framework's shoot command: fire the current weapon at a player, or at a place. Not the original. */
public class Shoot extends CommandMessage {

	private UnrealId target;
	private Location location;

	public Shoot setTarget(UnrealId target) {
		this.target = target;
		return this;
	}

	public UnrealId getTarget() {
		return target;
	}

	public Shoot setLocation(Location location) {
		this.location = location;
		return this;
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "shoot " + (target != null ? target : location);
	}
}
