package Steerings;

import SteeringProperties.ObstacleAvoidanceProperties;
import SteeringProperties.SteeringProperties_2;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Raycasting;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import javax.vecmath.Vector3d;

/**
 * Rays ahead of the bot and to both sides of it: where a ray hits an obstacle, the obstacle's normal is added, the
 * more the nearer the hit; the order of the force says how it grows (1 linear, 2 quadratic...).
 */
class ObstacleAvoidanceSteering implements ISteering {

	private static final double RAY_LENGTH = 500;
	private static final double[] RAY_ANGLES = { 0, Math.PI / 4, -Math.PI / 4 };

	private final UT2004Bot bot;
	private final Raycasting raycasting;

	ObstacleAvoidanceSteering(UT2004Bot bot, Raycasting raycasting) {
		this.bot = bot;
		this.raycasting = raycasting;
	}

	public Vector3d run(Vector3d velocity, SteeringProperties_2 properties) {
		ObstacleAvoidanceProperties p = (ObstacleAvoidanceProperties) properties;
		Location facing = bot.getRotation().toLocation();
		Vector3d ahead = velocity.length() > 0 ? new Vector3d(velocity) : new Vector3d(facing.x, facing.y, 0);
		ahead.normalize();
		Vector3d force = new Vector3d();
		for (double angle : RAY_ANGLES) {
			Raycasting.Hit hit = raycasting.cast(SteeringManager.turned(ahead, angle), RAY_LENGTH);
			if (hit == null) continue;
			Vector3d push = new Vector3d(hit.normal);
			push.scale(2 * SteeringManager.BOT_SPEED * Math.pow(1 - hit.distance / RAY_LENGTH, p.getOrderOfTheForce()));
			force.add(push);
		}
		return force;
	}
}
