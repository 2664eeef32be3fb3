package cz.cuni.amis.pogamut.base3d.worldview.object;

import java.io.Serializable;

/** Stand-in for the game framework's rotation: pitch, yaw and roll in game units (65536 a full turn). Not the original. */
public class Rotation implements Serializable {

	private static final long serialVersionUID = 1L;

	public final double pitch;
	public final double yaw;
	public final double roll;

	public Rotation(double pitch, double yaw, double roll) {
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
	}

	public double getPitch() {
		return pitch;
	}

	public double getYaw() {
		return yaw;
	}

	public double getRoll() {
		return roll;
	}

	/** The unit vector the rotation faces in the horizontal plane. */
	public Location toLocation() {
		double angle = yaw / 65536 * 2 * Math.PI;
		return new Location(Math.cos(angle), Math.sin(angle), 0);
	}

	@Override
	public String toString() {
		return "[" + pitch + "; " + yaw + "; " + roll + "]";
	}
}
