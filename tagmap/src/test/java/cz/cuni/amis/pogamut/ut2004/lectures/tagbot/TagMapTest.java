/*
 * Checks TagMap's geometry: each Direction's vector leads toward its own wall, the turns agree
 * with one another, and the nearest wall is found both inside the map and past a wall.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.lectures.tagbot.TagMap.Direction;
import cz.cuni.amis.utils.Tuple2;

public class TagMapTest {

	@Test
	public void eachDirectionPointsAtItsWallAndTheyGoRoundClockwise() {
		Location centre = new Location(2550, 1400, 0);
		for (Direction d : Direction.values()) {
			// A step of 100 along d must cut that wall's distance by exactly 100; for example,
			// north from y 1400 gives 1300, then 1200.
			assertEquals(TagMap.getWallDistance(d, centre) - 100, TagMap.getWallDistance(d, centre.add(d.direction(100))), 1e-9);
			assertEquals(d, d.clockwise().counterClockwise());
			assertEquals(d.opposite(), d.clockwise().clockwise());
		}
		assertEquals(Direction.EAST, Direction.NORTH.clockwise());
	}

	@Test
	public void theNearestWallIsFoundInsideAndBeyondTheMap() {
		// From (4800, 1000) the wall distances are north 900, east 200, south 1700 and west 4700,
		// so east is nearest.
		Tuple2<Direction, Double> wall = TagMap.getNearestWall(new Location(4800, 1000, 0));
		assertEquals(Direction.EAST, wall.getFirst());
		assertEquals(200, wall.getSecond(), 1e-9);
		// At y 2800 the point is 100 past the south wall at 2700, so south's negative distance
		// beats the others.
		assertEquals(Direction.SOUTH, TagMap.getNearestWallDirection(new Location(2000, 2800, 0)));
		assertEquals(-100, TagMap.getNearestWallDistance(new Location(2000, 2800, 0)), 1e-9);
	}
}
