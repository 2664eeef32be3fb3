package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.utils.Tuple2;

/**
 * The map of the tag game: a rectangle walled on four sides, x from 100 (west wall) to 5000 (east wall), y from 100
 * (north wall) to 2700 (south wall).
 */
public class TagMap {

	public static final double WEST_X = 100;
	public static final double EAST_X = 5000;
	public static final double NORTH_Y = 100;
	public static final double SOUTH_Y = 2700;

	/** The four sides of the map, clockwise from north; each points toward its wall. */
	public enum Direction {
		NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

		private final double x;
		private final double y;

		private Direction(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public Direction opposite() {
			return values()[(ordinal() + 2) % 4];
		}

		public Direction clockwise() {
			return values()[(ordinal() + 1) % 4];
		}

		public Direction counterClockwise() {
			return values()[(ordinal() + 3) % 4];
		}

		/** The unit vector pointing this way. */
		public Location direction() {
			return new Location(x, y, 0);
		}

		public Location direction(double length) {
			return direction().scale(length);
		}
	}

	/** How far the location is from the wall on that side; less than 0 beyond it. */
	public static double getWallDistance(Direction wall, Location location) {
		switch (wall) {
		case NORTH:
			return location.y - NORTH_Y;
		case EAST:
			return EAST_X - location.x;
		case SOUTH:
			return SOUTH_Y - location.y;
		default:
			return location.x - WEST_X;
		}
	}

	/** The nearest wall and how far it is. */
	public static Tuple2<Direction, Double> getNearestWall(Location location) {
		Direction nearest = Direction.NORTH;
		for (Direction wall : Direction.values())
			if (getWallDistance(wall, location) < getWallDistance(nearest, location)) nearest = wall;
		return new Tuple2<Direction, Double>(nearest, getWallDistance(nearest, location));
	}

	public static Direction getNearestWallDirection(Location location) {
		return getNearestWall(location).getFirst();
	}

	public static double getNearestWallDistance(Location location) {
		return getNearestWall(location).getSecond();
	}
}
