package cz.cuni.amis.pogamut.base3d.worldview.object;

import java.io.Serializable;

import javax.vecmath.Vector3d;

/** Stand-in for the game framework's velocity: game units a second along each axis. Not the original. */
public class Velocity implements Serializable {

	private static final long serialVersionUID = 1L;

	public final double x;
	public final double y;
	public final double z;

	public Velocity(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The speed. */
	public double size() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Velocity sub(Velocity other) {
		return new Velocity(x - other.x, y - other.y, z - other.z);
	}

	public Velocity scale(double factor) {
		return new Velocity(x * factor, y * factor, z * factor);
	}

	/** The same direction with length 1; standing still stays zero. */
	public Velocity normalize() {
		double size = size();
		return size == 0 ? this : scale(1 / size);
	}

	public Vector3d getVector3d() {
		return new Vector3d(x, y, z);
	}

	public Location asLocation() {
		return new Location(x, y, z);
	}

	@Override
	public String toString() {
		return asLocation().toString();
	}
}
