package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the game framework's move command: run to the first location, then on to the second. Not the original. */
public class Move extends CommandMessage {

	private Location firstLocation;
	private Location secondLocation;
	private Location focusLocation;
	private UnrealId focusTarget;

	public Move() {
	}

	/** Runs to the first location, then the second, facing the focus target (or else the focus location); each may be null. */
	public Move(Location firstLocation, Location secondLocation, UnrealId focusTarget, Location focusLocation) {
		this.firstLocation = firstLocation;
		this.secondLocation = secondLocation;
		this.focusTarget = focusTarget;
		this.focusLocation = focusLocation;
	}

	public Move setFirstLocation(Location location) {
		this.firstLocation = location;
		return this;
	}

	/** The older API's location. */
	public Move setFirstLocation(cz.cuni.amis.pogamut.base3d.worldview.objects.Location location) {
		return setFirstLocation(new Location(location.x, location.y, location.z));
	}

	public Location getFirstLocation() {
		return firstLocation;
	}

	public Move setSecondLocation(Location location) {
		this.secondLocation = location;
		return this;
	}

	public Move setSecondLocation(cz.cuni.amis.pogamut.base3d.worldview.objects.Location location) {
		return setSecondLocation(new Location(location.x, location.y, location.z));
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

	public UnrealId getFocusTarget() {
		return focusTarget;
	}

	@Override
	public String toString() {
		return "move " + firstLocation + (secondLocation == null ? "" : " then " + secondLocation);
	}
}
