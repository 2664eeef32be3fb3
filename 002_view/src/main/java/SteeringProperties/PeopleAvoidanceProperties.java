/*
 * Holds the two parameters PeopleAvoidanceSteering reads on each tick, saved with the character.
 */
package SteeringProperties;

import Steerings.SteeringType;

/** People avoidance: the force pushing the bot from another bot that is nearer than the distance. */
public class PeopleAvoidanceProperties extends SteeringProperties_2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Length in game units a second of each push. The steering scales the away vector by force /
	 * distance, so every push is this long however near the other bot is.
	 */
	private int forceFromOtherPeople = 150;
	/**
	 * Only bots strictly nearer than this push.
	 */
	private int distanceFromOtherPeople = 300;

	public PeopleAvoidanceProperties() {
		super(SteeringType.PEOPLE_AVOIDANCE);
	}

	public int getForceFromOtherPeople() {
		return forceFromOtherPeople;
	}

	public void setForceFromOtherPeople(int forceFromOtherPeople) {
		this.forceFromOtherPeople = forceFromOtherPeople;
	}

	public int getDistanceFromOtherPeople() {
		return distanceFromOtherPeople;
	}

	public void setDistanceFromOtherPeople(int distanceFromOtherPeople) {
		this.distanceFromOtherPeople = distanceFromOtherPeople;
	}

	@Override
	public String toString() {
		return super.toString() + ", force " + forceFromOtherPeople + ", distance " + distanceFromOtherPeople;
	}
}
