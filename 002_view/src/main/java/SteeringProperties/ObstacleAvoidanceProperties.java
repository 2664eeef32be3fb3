package SteeringProperties;

import Steerings.SteeringType;

/** Obstacle avoidance: how the force away from an obstacle grows as the bot nears it (1 linear, 2 quadratic...). */
public class ObstacleAvoidanceProperties extends SteeringProperties_2 {

	private static final long serialVersionUID = 1L;

	private int orderOfTheForce = 1;

	public ObstacleAvoidanceProperties() {
		super(SteeringType.OBSTACLE_AVOIDANCE);
	}

	public int getOrderOfTheForce() {
		return orderOfTheForce;
	}

	public void setOrderOfTheForce(int orderOfTheForce) {
		this.orderOfTheForce = orderOfTheForce;
	}

	@Override
	public String toString() {
		return super.toString() + ", order of the force " + orderOfTheForce;
	}
}
