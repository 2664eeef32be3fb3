package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's place of the visibility map: a location, equal to another at the same place. Not the original. */
public class VisibilityLocation implements ILocated {

	private final Location location;

	public VisibilityLocation(Location location) {
		this.location = location;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof VisibilityLocation && ((VisibilityLocation) o).location.equals(location);
	}

	@Override
	public int hashCode() {
		return location.hashCode();
	}

	@Override
	public String toString() {
		return "VisibilityLocation" + location;
	}
}
