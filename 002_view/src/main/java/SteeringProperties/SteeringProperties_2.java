package SteeringProperties;

import Steerings.SteeringType;

import java.io.Serializable;

/**
 * The parameters of one steering of a character, saved with the project. A steering works only while it is active.
 */
public class SteeringProperties_2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private final SteeringType type;
	private boolean active;

	public SteeringProperties_2(SteeringType type) {
		this.type = type;
	}

	public SteeringType getType() {
		return type;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return active ? "active" : "inactive";
	}
}
