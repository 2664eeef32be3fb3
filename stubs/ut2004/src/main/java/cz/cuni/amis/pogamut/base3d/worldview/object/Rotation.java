package cz.cuni.amis.pogamut.base3d.worldview.object;

import java.io.Serializable;

import javax.vecmath.Matrix3d;

/** Stand-in for the game framework's rotation: pitch, yaw and roll in game units (65536 a full turn). Not the original. */
public class Rotation implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The order the angles are applied in. */
	public enum Order {
		YAW_PITCH_ROLL
	}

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

	/** The turn by the angle (radians, counter-clockwise from x toward y) in the horizontal plane. */
	public static Matrix3d constructXYRot(double angle) {
		double c = Math.cos(angle), s = Math.sin(angle);
		return new Matrix3d(c, -s, 0, s, c, 0, 0, 0, 1);
	}

	@Override
	public String toString() {
		return "[" + pitch + "; " + yaw + "; " + roll + "]";
	}
}
