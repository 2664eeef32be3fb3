/*
 * Holds the two parameters TargetApproachingSteering reads on each tick, saved with the character.
 */
package SteeringProperties;

import Steerings.SteeringType;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Target approaching: the length of the vector toward the target added to the velocity, and the target. */
public class TargetApproachingProperties extends SteeringProperties_2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Length of the vector added toward the target on each tick, the same at any distance. When
	 * the bot stands exactly on the target, nothing is added.
	 */
	private int attractiveForce = 200;
	/**
	 * Defaults to the map origin. Only x and y count, because the steering takes the horizontal
	 * vector.
	 */
	private Location endLocation = new Location(0, 0, 0);

	public TargetApproachingProperties() {
		super(SteeringType.TARGET_APPROACHING);
	}

	public int getAttractiveForce() {
		return attractiveForce;
	}

	public void setAttractiveForce(int attractiveForce) {
		this.attractiveForce = attractiveForce;
	}

	public Location getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(Location endLocation) {
		this.endLocation = endLocation;
	}

	@Override
	public String toString() {
		return super.toString() + ", attractive force " + attractiveForce + ", target " + endLocation;
	}
}
