package cz.cuni.amis.pogamut.emohawk.examples.chefbot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * One kitchen of the map: the navpoints whose id starts with the map's name, ".Kitchen" and the kitchen's index
 * (e.g. "EmohawkVille.Kitchen3Stove"). A place lies within the kitchen when its nearest navpoint of the whole map is
 * one of them.
 */
public class Kitchen {

	protected IVisionWorldView world;

	protected List<NavPoint> navPoints = new ArrayList<NavPoint>();

	public Kitchen(IVisionWorldView world, String mapName, int index) {
		this.world = world;
		String prefix = mapName + ".Kitchen" + index;
		for (NavPoint navPoint : world.getAll(NavPoint.class).values()) {
			if (navPoint.getId().getStringId().startsWith(prefix)) {
				navPoints.add(navPoint);
			}
		}
	}

	public List<NavPoint> getNavPoints() {
		return navPoints;
	}

	/**
	 * False for null (a held item has no location of its own).
	 */
	public boolean isWithin(Location location) {
		if (location == null) {
			return false;
		}
		return navPoints.contains(DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), location));
	}
}
