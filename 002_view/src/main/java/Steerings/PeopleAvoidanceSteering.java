/*
 * Sums one push per visible player within the configured distance, each pointing from that player
 * to this bot.
 */
package Steerings;

import SteeringProperties.PeopleAvoidanceProperties;
import SteeringProperties.SteeringProperties_2;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import javax.vecmath.Vector3d;

/** Each seen bot nearer than the distance pushes the bot away from him with the force. */
class PeopleAvoidanceSteering implements ISteering {

	private final UT2004Bot bot;

	PeopleAvoidanceSteering(UT2004Bot bot) {
		this.bot = bot;
	}

	public Vector3d run(Vector3d velocity, SteeringProperties_2 properties) {
		PeopleAvoidanceProperties p = (PeopleAvoidanceProperties) properties;
		Vector3d force = new Vector3d();
		for (Player player : bot.getWorldView().getAllVisible(Player.class).values()) {
			Vector3d away = SteeringManager.between(player.getLocation(), bot.getLocation());
			double distance = away.length();
			// A distance of zero is skipped so the scale below never divides by zero. Players at
			// or beyond the distance add nothing.
			if (distance == 0 || distance >= p.getDistanceFromOtherPeople()) continue;
			// For example, a player 100 away with force 150 gives an away vector of length 100
			// scaled by 1.5, so the push has length 150.
			away.scale(p.getForceFromOtherPeople() / distance);
			force.add(away);
		}
		return force;
	}
}
