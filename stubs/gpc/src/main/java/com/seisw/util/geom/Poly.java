/** Stand-in for the polygon clipper's Poly: a polygon, possibly made of several inner polygons and holes. Not the original. */
package com.seisw.util.geom;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A polygon. A simple polygon is its own only inner polygon; the result of a set operation may
 * consist of several inner polygons, some of them holes. The point members work on the first
 * inner polygon.
 */
public interface Poly {
	void add(Point2D p);
	void clear();
	void remove(int index);
	void set(int index, double x, double y);
	int getNumPoints();
	double getX(int index);
	double getY(int index);
	int getNumInnerPoly();
	Poly getInnerPoly(int index);
	boolean isHole();
	Rectangle2D getBounds();
	/** @return the enclosed surface, holes subtracted */
	double getArea();
	boolean contains(Point2D p);
	/** @return true if the polygons overlap or their outlines touch */
	boolean hasContact(Poly p);
	Poly union(Poly p);
	Poly intersection(Poly p);
	Poly difference(Poly p);
	Object clone();
}
