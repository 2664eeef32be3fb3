package cz.cuni.amis.pogamut.edu.map.areas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;

import org.junit.Test;

public class PolygonAreaTest {

	private static PolygonArea square(double x, double y, double size) {
		PolygonArea a = new PolygonArea();
		a.addPoint(new Location(x, y));
		a.addPoint(new Location(x, y + size));
		a.addPoint(new Location(x + size, y + size));
		a.addPoint(new Location(x + size, y));
		return a;
	}

	@Test
	public void containsInsideOnlyAndWithinZLimits() {
		PolygonArea a = square(0, 0, 10);
		assertTrue(a.contains(new Location(5, 5, 0), false));
		assertFalse(a.contains(new Location(15, 5, 0), false));
		a.setZLimits(100, 0);
		assertFalse(a.contains(new Location(5, 5, 200), false));
		assertTrue(a.contains(new Location(5, 5, 200), true));

		PolygonArea circle = new PolygonArea();
		circle.generateCircle(100, 100, 50);
		assertTrue(circle.contains(new Location(100, 140, 0), false));
		assertFalse(circle.contains(new Location(100, 160, 0), false));
		assertEquals(100, circle.getCenter().x, 1e-9);

		PolygonArea line = new PolygonArea();
		line.addPoint(new Location(0, 0));
		line.addPoint(new Location(10, 10));
		assertFalse(line.contains(new Location(5, 5, 0), false));
	}

	@Test
	public void unitesIntersectsAndDifferentiates() {
		PolygonArea a = square(0, 0, 10);
		a.unite(square(5, 0, 10));
		assertEquals(150, a.getSurface(), 1e-9);
		assertTrue(a.contains(new Location(12, 5, 0), false));
		assertEquals(15, a.getBounds().getMaxX(), 1e-9);

		PolygonArea b = square(0, 0, 10);
		b.intersect(square(5, 0, 10));
		assertEquals(50, b.getSurface(), 1e-9);
		assertFalse(b.contains(new Location(2, 5, 0), false));
		assertTrue(b.contains(new Location(7, 5, 0), false));

		PolygonArea c = square(0, 0, 10);
		c.differentiate(square(4, 4, 2));
		assertEquals(96, c.getSurface(), 1e-9);
		assertFalse(c.contains(new Location(5, 5, 0), false));
		assertTrue(c.contains(new Location(1, 1, 0), false));
		assertEquals(2, c.getAllPoints().size());

		assertTrue(PolygonArea.haveContact(square(0, 0, 10), square(10, 0, 10)));
		assertTrue(PolygonArea.haveContact(square(0, 0, 10), square(2, 2, 1)));
		assertFalse(PolygonArea.haveContact(square(0, 0, 10), square(20, 0, 10)));
	}
}
