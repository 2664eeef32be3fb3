package Steerings;

import SteeringProperties.SteeringProperties_2;
import SteeringProperties.TargetApproachingProperties;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import javax.vecmath.Vector3d;

/** The bot is attracted to the target: a vector toward it, as long as the attractive force, each tick. */
class TargetApproachingSteering implements ISteering {

	private final UT2004Bot bot;

	TargetApproachingSteering(UT2004Bot bot) {
		this.bot = bot;
	}

	public Vector3d run(Vector3d velocity, SteeringProperties_2 properties) {
		TargetApproachingProperties p = (TargetApproachingProperties) properties;
		Vector3d force = SteeringManager.between(bot.getLocation(), p.getEndLocation());
		if (force.length() > 0) {
			force.normalize();
			force.scale(p.getAttractiveForce());
		}
		return force;
	}
}
