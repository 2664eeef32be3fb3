package cz.cuni.amis.pogamut.base3d.worldview.objects;

/** Stand-in for the game framework's location of its older package: a mutable point in the map (game units). Not the original. */
public class Location implements ILocated {

	public double x;
	public double y;
	public double z;

	public Location() {
	}

	public Location(double x, double y) {
		this(x, y, 0);
	}

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Location getLocation() {
		return this;
	}

	public double getDistance(Location other) {
		return getDistance(this, other);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public static double getDistance(Location a, Location b) {
		double dx = a.x - b.x, dy = a.y - b.y, dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The distance in the x-y plane. */
	public static double getDistancePlane(Location a, Location b) {
		double dx = a.x - b.x, dy = a.y - b.y;
		return Math.sqrt(dx * dx + dy * dy);
	}
}
