/*
 * Holds one location of a path. Path rescales and writes the point through the Location returned
 * here.
 */
package cz.cuni.amis.pogamut.edu.map.marks;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;

/**
 * A point of a path.
 */
public class PathPoint {
	
	protected Location location;
	
	public PathPoint(Location location) {
		this.location = location;
	}
	
	public Location getLocation() {
		return location;
	}
}
