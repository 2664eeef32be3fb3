package SteeringProperties;

import Steerings.SteeringType;

/**
 * Leader following: the leader (a character's name), the distance kept from him and the angle (radians) from his
 * direction of move: 0 in front of him, PI/2 on his right, -PI/2 on his left.
 */
public class LeaderFollowingProperties extends SteeringProperties_2 {

	private static final long serialVersionUID = 1L;

	private double angleFromTheLeader = Math.PI;
	private int distanceFromTheLeader = 300;
	/** No leader yet: a name of no character, so that the tab's combo box offers the first character. */
	private String leaderName = "";

	public LeaderFollowingProperties() {
		super(SteeringType.LEADER_FOLLOWING);
	}

	public double getAngleFromTheLeader() {
		return angleFromTheLeader;
	}

	public void setAngleFromTheLeader(double angleFromTheLeader) {
		this.angleFromTheLeader = angleFromTheLeader;
	}

	public int getDistanceFromTheLeader() {
		return distanceFromTheLeader;
	}

	public void setDistanceFromTheLeader(int distanceFromTheLeader) {
		this.distanceFromTheLeader = distanceFromTheLeader;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	@Override
	public String toString() {
		return super.toString() + ", leader " + leaderName + ", distance " + distanceFromTheLeader + ", angle " + angleFromTheLeader;
	}
}
