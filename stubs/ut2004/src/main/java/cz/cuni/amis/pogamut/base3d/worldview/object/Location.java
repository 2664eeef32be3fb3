package cz.cuni.amis.pogamut.base3d.worldview.object;

import java.io.Serializable;
import java.util.Locale;

import javax.vecmath.Matrix3d;

/**
 * Stand-in for the game framework's location: a point in the map (game units), immutable. It is a location of the
 * older package too, for the callers of the older API (its fields there hold the same values). Not the original.
 */
public class Location extends cz.cuni.amis.pogamut.base3d.worldview.objects.Location implements ILocated, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Location ZERO = new Location();

	public final double x;
	public final double y;
	public final double z;

	public Location() {
		this(0, 0, 0);
	}

	public Location(double x, double y) {
		this(x, y, 0);
	}

	public Location(double x, double y, double z) {
		super(x, y, z);
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location(Location other) {
		this(other.x, other.y, other.z);
	}

	@Override
	public Location getLocation() {
		return this;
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

	public Location setX(double x) {
		return new Location(x, y, z);
	}

	public Location setY(double y) {
		return new Location(x, y, z);
	}

	public Location setZ(double z) {
		return new Location(x, y, z);
	}

	public double getDistance(Location other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static double getDistance(Location a, Location b) {
		return a.getDistance(b);
	}

	public double getDistance2D(Location other) {
		double dx = x - other.x, dy = y - other.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	public Location add(Location other) {
		return new Location(x + other.x, y + other.y, z + other.z);
	}

	public static Location add(Location a, Location b) {
		return a.add(b);
	}

	public Location add(Velocity velocity) {
		return new Location(x + velocity.x, y + velocity.y, z + velocity.z);
	}

	public Location sub(Location other) {
		return new Location(x - other.x, y - other.y, z - other.z);
	}

	public Location sub(Velocity velocity) {
		return new Location(x - velocity.x, y - velocity.y, z - velocity.z);
	}

	public Location addX(double dx) {
		return new Location(x + dx, y, z);
	}

	public Location addY(double dy) {
		return new Location(x, y + dy, z);
	}

	/** Turned by the angle (degrees, counter-clockwise from x toward y) in the horizontal plane. */
	public Location rotateXY(double degrees) {
		double a = Math.toRadians(degrees), c = Math.cos(a), s = Math.sin(a);
		return new Location(x * c - y * s, x * s + y * c, z);
	}

	/** The rotation that faces along this vector (yaw and pitch in game units). */
	public Rotation getRotation(Rotation.Order order) {
		double yaw = Math.atan2(y, x) / (2 * Math.PI) * 65536;
		double pitch = Math.atan2(z, Math.sqrt(x * x + y * y)) / (2 * Math.PI) * 65536;
		return new Rotation(pitch, yaw, 0);
	}

	public Location scale(double factor) {
		return new Location(x * factor, y * factor, z * factor);
	}

	public Location invert() {
		return scale(-1);
	}

	public double dot(Location other) {
		return x * other.x + y * other.y + z * other.z;
	}

	public double dot2D(Location other) {
		return x * other.x + y * other.y;
	}

	public Location cross(Location other) {
		return new Location(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
	}

	/** The matrix times this location as a column vector. */
	public Location mul(Matrix3d m) {
		return new Location(m.m00 * x + m.m01 * y + m.m02 * z, m.m10 * x + m.m11 * y + m.m12 * z, m.m20 * x + m.m21 * y + m.m22 * z);
	}

	public double getLength() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** The same direction with length 1; the zero vector stays zero. */
	public Location getNormalized() {
		double length = getLength();
		return length == 0 ? this : scale(1 / length);
	}

	@Override
	public Location clone() {
		return new Location(this);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location l = (Location) o;
		return x == l.x && y == l.y && z == l.z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "[%.2f; %.2f; %.2f]", x, y, z);
	}
}
