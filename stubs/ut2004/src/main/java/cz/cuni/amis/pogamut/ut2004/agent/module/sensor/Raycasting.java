package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import javax.vecmath.Vector3d;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.GameServer;
import gameserver.WorldFile;

/**
 * Stand-in for the game framework's raycasting module: casts a ray from the bot in the horizontal plane against the
 * obstacles of the world file. Not the original.
 */
public class Raycasting {

	/** Where a ray hit an obstacle: the point, the obstacle's normal there (facing the bot, length 1), the distance. */
	public static class Hit {
		public final Location location;
		public final Vector3d normal;
		public final double distance;

		Hit(Location location, Vector3d normal, double distance) {
			this.location = location;
			this.normal = normal;
			this.distance = distance;
		}
	}

	private final UT2004Bot bot;

	public Raycasting(UT2004Bot bot) {
		this.bot = bot;
	}

	/** The nearest obstacle the ray from the bot along the direction hits within the length, or null. */
	public Hit cast(Vector3d direction, double length) {
		Location from = bot.getLocation();
		double dl = Math.hypot(direction.x, direction.y);
		if (dl == 0) return null;
		double dx = direction.x / dl, dy = direction.y / dl;
		Hit nearest = null;
		for (WorldFile.Record r : GameServer.get().getWorld().getRecords("obstacle")) {
			double ax = r.number(0), ay = r.number(1), ex = r.number(2) - ax, ey = r.number(3) - ay;
			double denominator = dx * ey - dy * ex;
			if (denominator == 0) continue;
			double wx = ax - from.x, wy = ay - from.y;
			double t = (wx * ey - wy * ex) / denominator;
			double s = (wx * dy - wy * dx) / denominator;
			if (t < 0 || t > length || s < 0 || s > 1 || (nearest != null && t >= nearest.distance)) continue;
			Vector3d normal = new Vector3d(-ey, ex, 0);
			normal.normalize();
			if (normal.x * dx + normal.y * dy > 0) normal.negate();
			nearest = new Hit(new Location(from.x + dx * t, from.y + dy * t, from.z), normal, t);
		}
		return nearest;
	}
}
