package cz.cuni.amis.pogamut.edu.map.utils;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;

/**
 * Comparisons of locations.
 */
public class LocationComparator {
	
	/**
	 * @return True if bottom &lt;= z &lt;= top for the location's z.
	 */
	public static boolean hasZBetween(Location location, double bottom, double top) {
		return location.z >= bottom && location.z <= top;
	}
}
