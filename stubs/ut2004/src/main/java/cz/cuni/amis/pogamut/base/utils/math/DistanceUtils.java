package cz.cuni.amis.pogamut.base.utils.math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.utils.IFilter;

/** Stand-in for the game framework's distance helpers: the nearest of several located objects. Not the original. */
public class DistanceUtils {

	/** The nearest object to the target, or null when there is none. */
	public static <T extends ILocated> T getNearest(Collection<T> objects, ILocated target) {
		return getNearestFiltered(objects, target, null);
	}

	/** The nearest object to the target that the filter accepts, or null. */
	public static <T extends ILocated> T getNearestFiltered(Collection<T> objects, ILocated target, IFilter<T> filter) {
		T best = null;
		double bestDistance = Double.MAX_VALUE;
		if (objects == null || target == null) return null;
		for (T object : objects) {
			if (object == null || object.getLocation() == null) continue;
			if (filter != null && !filter.isAccepted(object)) continue;
			double distance = object.getLocation().getDistance(target.getLocation());
			if (distance < bestDistance) {
				best = object;
				bestDistance = distance;
			}
		}
		return best;
	}

	/** The n-th nearest (1 the nearest) of the visible players, or null when fewer are visible. */
	public static Player getNthNearestVisible(int n, Collection<Player> players, ILocated target) {
		List<Player> visible = new ArrayList<Player>();
		for (Player player : players)
			if (player.isVisible() && player.getLocation() != null) visible.add(player);
		if (visible.size() < n) return null;
		visible.sort(Comparator.comparingDouble(p -> p.getLocation().getDistance(target.getLocation())));
		return visible.get(n - 1);
	}
}
