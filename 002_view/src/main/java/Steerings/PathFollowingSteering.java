package Steerings;

import SteeringProperties.PathFollowingProperties;
import SteeringProperties.SteeringProperties_2;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Where the bot would be in a second at its velocity: when that is further from the path than the distance, the
 * vector from there to the nearest point of the path is added. A bot walking the path backwards is turned along it.
 */
class PathFollowingSteering implements ISteering {

	private final UT2004Bot bot;

	PathFollowingSteering(UT2004Bot bot) {
		this.bot = bot;
	}

	public Vector3d run(Vector3d velocity, SteeringProperties_2 properties) {
		PathFollowingProperties p = (PathFollowingProperties) properties;
		List<ILocated> path = p.getPath() == null ? null : p.getPath().get();
		Vector3d force = new Vector3d();
		if (path == null || path.size() < 2) return force;
		Location here = bot.getLocation();
		Location projection = new Location(here.x + velocity.x, here.y + velocity.y, here.z);
		Location nearest = null;
		Vector3d direction = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i + 1 < path.size(); i++) {
			Location a = path.get(i).getLocation();
			Vector3d ab = SteeringManager.between(a, path.get(i + 1).getLocation());
			double length2 = ab.lengthSquared();
			double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, SteeringManager.between(a, projection).dot(ab) / length2));
			Location point = new Location(a.x + ab.x * t, a.y + ab.y * t, a.z);
			double distance = SteeringManager.between(projection, point).length();
			if (distance < best) {
				best = distance;
				nearest = point;
				direction = ab;
			}
		}
		if (best > p.getDistanceFromThePath()) force.add(SteeringManager.between(projection, nearest));
		if (direction.length() > 0 && velocity.dot(direction) <= 0) {
			direction.normalize();
			direction.scale(SteeringManager.BOT_SPEED);
			force.add(direction);
			force.sub(velocity);
		}
		return force;
	}
}
