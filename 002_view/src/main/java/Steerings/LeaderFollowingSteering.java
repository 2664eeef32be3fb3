package Steerings;

import SteeringProperties.LeaderFollowingProperties;
import SteeringProperties.SteeringProperties_2;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import javax.vecmath.Vector3d;

/**
 * The bot keeps to the place at the distance and angle from the seen leader's direction of move (his facing while
 * he stands): it is steered to that place and takes on the leader's velocity.
 */
class LeaderFollowingSteering implements ISteering {

	private final UT2004Bot bot;

	LeaderFollowingSteering(UT2004Bot bot) {
		this.bot = bot;
	}

	public Vector3d run(Vector3d velocity, SteeringProperties_2 properties) {
		LeaderFollowingProperties p = (LeaderFollowingProperties) properties;
		Player leader = null;
		for (Player player : bot.getWorldView().getAllVisible(Player.class).values()) {
			if (player.getName().equals(p.getLeaderName())) leader = player;
		}
		if (leader == null) return new Vector3d();
		Vector3d leaderVelocity = SteeringManager.horizontal(leader.getVelocity().getVector3d());
		Location facing = leader.getRotation().toLocation();
		Vector3d heading = leaderVelocity.length() > 0 ? new Vector3d(leaderVelocity) : new Vector3d(facing.x, facing.y, 0);
		heading.normalize();
		Vector3d offset = SteeringManager.turned(heading, p.getAngleFromTheLeader());
		offset.scale(p.getDistanceFromTheLeader());
		Location place = leader.getLocation().add(new Location(offset.x, offset.y, 0));
		Vector3d force = SteeringManager.between(bot.getLocation(), place);
		force.add(leaderVelocity);
		force.sub(velocity);
		return force;
	}
}
