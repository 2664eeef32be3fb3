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
 * vector from there to the nearest point of the path is added. The bot is turned to run at its speed toward the end
 * of the leg nearest to it (past a corner, of the next leg), its speed sideways kept; within the distance of the
 * target it stands.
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
		if (SteeringManager.between(here, path.get(path.size() - 1).getLocation()).length() <= p.getDistanceFromThePath()) {
			force.sub(velocity);
			return force;
		}
		Location projection = new Location(here.x + velocity.x, here.y + velocity.y, here.z);
		Location nearest = null;
		Location next = null;
		double best = Double.MAX_VALUE;
		double bestHere = Double.MAX_VALUE;
		for (int i = 0; i + 1 < path.size(); i++) {
			Location a = path.get(i).getLocation();
			Location b = path.get(i + 1).getLocation();
			Location point = nearestPoint(a, b, projection);
			double distance = SteeringManager.between(projection, point).length();
			if (distance < best) {
				best = distance;
				nearest = point;
			}
			distance = SteeringManager.between(here, nearestPoint(a, b, here)).length();
			if (distance <= bestHere) {
				bestHere = distance;
				next = b;
			}
		}
		if (best > p.getDistanceFromThePath()) force.add(SteeringManager.between(projection, nearest));
		Vector3d direction = SteeringManager.between(here, next);
		if (direction.length() > 0) {
			direction.normalize();
			direction.scale(SteeringManager.BOT_SPEED - velocity.dot(direction));
			force.add(direction);
		}
		return force;
	}

	/** The point of the leg from a to b nearest to the location. */
	private static Location nearestPoint(Location a, Location b, Location location) {
		Vector3d ab = SteeringManager.between(a, b);
		double length2 = ab.lengthSquared();
		double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, SteeringManager.between(a, location).dot(ab) / length2));
		return new Location(a.x + ab.x * t, a.y + ab.y * t, a.z);
	}
}
