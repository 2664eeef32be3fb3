/** Stand-in for the polygon clipper's PolyDefault: a polygon on java.awt.geom, set operations through Area. Not the original. */
package com.seisw.util.geom;

import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A polygon that is either simple (its points, no parts) or complex (two or more parts, each a
 * simple polygon or a hole).
 */
public class PolyDefault implements Poly {

	protected List<Point2D> points = new ArrayList<Point2D>();
	protected List<PolyDefault> parts = new ArrayList<PolyDefault>();
	protected boolean hole;

	/** The simple polygon the point members work on. */
	protected PolyDefault first() {
		return parts.isEmpty() ? this : parts.get(0);
	}

	public void add(Point2D p) {
		first().points.add(new Point2D.Double(p.getX(), p.getY()));
	}

	public void clear() {
		points.clear();
		parts.clear();
	}

	public void remove(int index) {
		first().points.remove(index);
	}

	public void set(int index, double x, double y) {
		first().points.set(index, new Point2D.Double(x, y));
	}

	public int getNumPoints() {
		return first().points.size();
	}

	public double getX(int index) {
		return first().points.get(index).getX();
	}

	public double getY(int index) {
		return first().points.get(index).getY();
	}

	public int getNumInnerPoly() {
		if (!parts.isEmpty()) return parts.size();
		return points.isEmpty() ? 0 : 1;
	}

	public Poly getInnerPoly(int index) {
		if (parts.isEmpty() && index == 0) return this;
		return parts.get(index);
	}

	public boolean isHole() {
		return hole;
	}

	public Rectangle2D getBounds() {
		return toPath().getBounds2D();
	}

	public double getArea() {
		if (parts.isEmpty()) return Math.abs(signedArea(points));
		double a = 0;
		for (PolyDefault p : parts) {
			a += p.hole ? -p.getArea() : p.getArea();
		}
		return a;
	}

	public boolean contains(Point2D p) {
		return toPath().contains(p);
	}

	public boolean hasContact(Poly p) {
		PolyDefault other = (PolyDefault) p;
		List<Point2D[]> mine = edges(), theirs = other.edges();
		for (Point2D[] e : mine) {
			for (Point2D[] g : theirs) {
				if (Line2D.linesIntersect(e[0].getX(), e[0].getY(), e[1].getX(), e[1].getY(),
						g[0].getX(), g[0].getY(), g[1].getX(), g[1].getY())) return true;
			}
		}
		// No outlines cross, so the polygons touch only if one lies inside the other.
		if (!mine.isEmpty() && other.contains(mine.get(0)[0])) return true;
		return !theirs.isEmpty() && contains(theirs.get(0)[0]);
	}

	public Poly union(Poly p) {
		Area a = new Area(toPath());
		a.add(new Area(((PolyDefault) p).toPath()));
		return fromArea(a);
	}

	public Poly intersection(Poly p) {
		Area a = new Area(toPath());
		a.intersect(new Area(((PolyDefault) p).toPath()));
		return fromArea(a);
	}

	public Poly difference(Poly p) {
		Area a = new Area(toPath());
		a.subtract(new Area(((PolyDefault) p).toPath()));
		return fromArea(a);
	}

	public Object clone() {
		PolyDefault c = new PolyDefault();
		c.points.addAll(points);
		c.hole = hole;
		for (PolyDefault p : parts) c.parts.add((PolyDefault) p.clone());
		return c;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PolyDefault)) return false;
		PolyDefault p = (PolyDefault) o;
		return hole == p.hole && points.equals(p.points) && parts.equals(p.parts);
	}

	@Override
	public int hashCode() {
		return points.hashCode() * 31 + parts.hashCode();
	}

	/** @return the closed edges of all simple polygons, each as its two end points */
	protected List<Point2D[]> edges() {
		List<Point2D[]> list = new ArrayList<Point2D[]>();
		for (int i = 0; i < getNumInnerPoly(); i++) {
			List<Point2D> pts = ((PolyDefault) getInnerPoly(i)).points;
			for (int j = 0; j < pts.size(); j++) {
				list.add(new Point2D[] { pts.get(j), pts.get((j + 1) % pts.size()) });
			}
		}
		return list;
	}

	/** Outlines of all simple polygons; even-odd filling leaves the holes out. */
	protected Path2D toPath() {
		Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		for (int i = 0; i < getNumInnerPoly(); i++) {
			List<Point2D> pts = ((PolyDefault) getInnerPoly(i)).points;
			for (int j = 0; j < pts.size(); j++) {
				if (j == 0) path.moveTo(pts.get(j).getX(), pts.get(j).getY());
				else path.lineTo(pts.get(j).getX(), pts.get(j).getY());
			}
			if (!pts.isEmpty()) path.closePath();
		}
		return path;
	}

	protected static double signedArea(List<Point2D> pts) {
		double s = 0;
		for (int i = 0; i < pts.size(); i++) {
			Point2D a = pts.get(i), b = pts.get((i + 1) % pts.size());
			s += a.getX() * b.getY() - b.getX() * a.getY();
		}
		return s / 2;
	}

	/**
	 * Reads the outlines of an area. The area winds its holes against its outer outlines, so an
	 * outline turning the other way than the largest one is a hole.
	 */
	protected static PolyDefault fromArea(Area area) {
		List<PolyDefault> found = new ArrayList<PolyDefault>();
		double[] c = new double[6];
		PolyDefault cur = null;
		for (PathIterator it = area.getPathIterator(null); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO) {
				cur = new PolyDefault();
				found.add(cur);
			}
			if (type != PathIterator.SEG_CLOSE) cur.points.add(new Point2D.Double(c[0], c[1]));
			else if (cur.points.size() > 1 && cur.points.get(0).equals(cur.points.get(cur.points.size() - 1))) {
				// an outline closed by a line back to its start: the start is not a second point
				cur.points.remove(cur.points.size() - 1);
			}
		}
		PolyDefault largest = null;
		for (PolyDefault p : found) {
			if (largest == null || p.getArea() > largest.getArea()) largest = p;
		}
		for (PolyDefault p : found) {
			p.hole = Math.signum(signedArea(p.points)) != Math.signum(signedArea(largest.points));
		}
		if (found.size() == 1) return found.get(0);
		PolyDefault result = new PolyDefault();
		result.parts.addAll(found);
		return result;
	}
}
