package Steerings;

/** The steerings a character can have, in the order of their tabs. */
public enum SteeringType {
	OBSTACLE_AVOIDANCE("Obstacle avoidance"),
	TARGET_APPROACHING("Target approaching"),
	PEOPLE_AVOIDANCE("People avoidance"),
	LEADER_FOLLOWING("Leader following"),
	PATH_FOLLOWING("Path following");

	private final String title;

	private SteeringType(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
