package cz.cuni.amis.pogamut.edu.map.areas;

import com.seisw.util.geom.Poly;
import com.seisw.util.geom.PolyDefault;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.l10n.CannotTranslateException;
import cz.cuni.amis.pogamut.edu.l10n.ITranslator;
import cz.cuni.amis.pogamut.edu.map.MapData;
import cz.cuni.amis.pogamut.edu.map.utils.LocationComparator;
import cz.cuni.amis.pogamut.edu.utils.IRescaler;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An area in a 2D space defined by a simple polygon (a piecewise linear curve
 * with no self-intersection) or a circle (that is approximated internally by
 * a polygon).
 */
public class PolygonArea extends AbstractArea implements Cloneable {
	
	/**
	 * Shape of a polygon area. It is just a hint for the user. It encloses
	 * exactly the same area as {@link PolygonArea#poly}.  
	 */
	public enum Shape {
		/** the shape represents a circle */
		CIRCLE,
		/** the shape represents a general polygon */
		POLYGON,
		/** the shape represents a rectangle */
		RECT,
		/** a rectangular 3D area, bounded also by the floor and the ceiling */
		SPACE
	};
	
	/** number of points used to approximate circle by a polygon */
	protected static final int CIRCLE_POINTS = 16;
	
	/** bounding plane in the 3D space. If there is no limit,
	    then its value is negative infinity.
	 */
	protected double bottom = Double.NEGATIVE_INFINITY;
	
	/**
	 * A non-null value represents the cached center of this area.
	 * It is reset to a null value by all operations that modify this area
	 * ({@link #addPoint(Location)}, {@link #removeAllPoints()}, 
	 * {@link #removePoint(int)}, {@link #setPoint(int, Location)} and 
	 * {@link #setPoint(int, double, double)}.
	 */
	protected Location center;
	
	/** The actual area to be represented. */
	protected Poly poly = new PolyDefault();
	
	/** A hint to which shape does {@link #poly} represent taken
	 *  as a representation of this area.
	 */
	protected Shape shapeHint = Shape.POLYGON;
	
	/** bounding plane in the 3D space. If there is no limit,
	    then its value is infinity.
	 */
	protected double top = Double.POSITIVE_INFINITY;

	/**
	 * Computes if the polygon areas area1 and area2 touch each other.
	 * @param area1 The first area to be tested.
	 * @param area2 The second area to be tested.
	 * @return True if the polygons touch each other.
	 */
	public static boolean haveContact(PolygonArea area1, PolygonArea area2) {
		// Two areas touch when their polygons have contact; z limits are not taken into account
		// here.
		return area1.poly.hasContact(area2.poly);
	}
	
	/**
	 * Adds a point to the polygon.
	 * @param p  The point to be added.
	 */
	public void addPoint(Location p) {
		// Only x and y are stored; the z coordinate of the point is dropped, and height is bounded
		// only by bottom and top.
		poly.add(new Point2D.Double(p.getX(), p.getY()));
		center = null;
	}

	/**
	 * Returns a clone of this area.
	 * @return A clone of this area.
	 * @throws CloneNotSupportedException 
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone() copies every field as it is, including the cached center and the z limits.
		PolygonArea pa = (PolygonArea)super.clone();
		// The poly is replaced by its own clone so that the copy and this area do not hold the
		// same Poly reference.
		pa.poly = (Poly) poly.clone();
		return pa;
	}

	/**
	 * Checks if the polygon contains a location <code>p</code>.
	 * @param p  The location to be tested.
     * @param ignoreZCoord	Should contains() method ignore z coord?
	 * @return True if the polygon contains the location.
	 */
	@Override
	public boolean contains(Location p, boolean ignoreZCoord) {
		// Fewer than three points enclose no surface, so such an area contains nothing.
		if (poly.getNumPoints() < 3) return false;
		
		// check z-coord if necessary
		if (!ignoreZCoord) {
			// The z test runs first and only when asked for; with the default infinite limits any
			// z passes.
			if (!LocationComparator.hasZBetween(p, bottom, top)) return false;
		}
		// check x & y coords
		if (!poly.contains(new Point2D.Double(p.getX(), p.getY()))) return false;
		// no more checks, return true
		return true;
	}
	
	/**
	 * Returns true if the areas <i>precisely</i> fit. The main purpose of this
	 * method is to test whether two areas represent the same area. It is
	 * the same test as {@link #equals(Object)}.
	 * @param area The other area.
	 * @return True if the areas exactly fit, false otherwise.
	 */
	public boolean containsExactly(IArea area) {
		return equals(area);
	}

	/**
	 * Subtracts the given polygon from this area.
	 * @param polygon The subtracted polygon.
	 */
	public void differentiate(PolygonArea polygon) {
		// Only the polygon changes here; bottom, top and the shape hint stay as they were.
		poly = poly.difference(polygon.poly);
		center = null;
	}
	
	/**
	 * Tests whether two polygon areas are the same, i.e., their shape is 
	 * exactly the same. The hint of the shape is not tested.
	 * @param other The other polygon area to be tested.
	 */
	public boolean equals(Object other) 
	{
		if (other == this)
            return true;
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        PolygonArea area = (PolygonArea) other;
        // Two areas are equal only if their z limits and their polygons match; the shape hint is
        // not compared.
        if (bottom != area.bottom) return false;
        if (top != area.top) return false;
        if (!poly.equals(area.poly)) return false;
		return true;
	}
	
	/**
	 * Replaces the points of this polygon by points approximating a circle.
	 * @param cx 	The x coordinate of the center of the circle.
	 * @param cy 	The y coordinate of the center of the circle.
	 * @param radius 	The radius of the circle.
	 */
	public void generateCircle(double cx, double cy, double radius) {
		// Any earlier points are discarded, so the area becomes exactly the new circle.
		setShapeHint(Shape.CIRCLE);
		poly.clear();
		center = null;
		double angle;
		for (int i = 0; i < CIRCLE_POINTS; i++) {
			// Points are evenly spaced from angle 0; for example i = 0 gives (cx, cy - radius) and
			// i = 4 gives (cx + radius, cy). Their average is (cx, cy), which lets writeXML
			// recover the radius from point 0.
			angle = 2 * Math.PI * i / CIRCLE_POINTS;
			poly.add(new Point2D.Double(
					cx + radius * Math.sin(angle), 
					cy - radius * Math.cos(angle)));
		}
	}

	/**
	 * Returns one list per inner polygon, holes included, each holding that polygon's points in
	 * order.
	 */
	public List<List<Location>> getAllPoints() {
		List<List<Location>> list = new LinkedList<List<Location>>();
		for (int i = 0; i < poly.getNumInnerPoly(); i++) {
			List<Location> points = new LinkedList<Location>();
			list.add(points);
			Poly p = poly.getInnerPoly(i);
			for (int j = 0; j < p.getNumPoints(); j++) {
				points.add(new Location(p.getX(j), p.getY(j)));
			}
		}
		return list;
	}

	public double getBottom()
	{
		return bottom;
	}

	/**
	 * Returns the minimal axis-parallel bounding rectangle of the area.
	 * @return The bounding rectangle.
	 */
	@Override
	public Rectangle2D getBounds() {
		return poly.getBounds();
	}
	
	/**
	 * Computes coordinates of the center of the area.
	 * 
	 * The result is cached and recalculated only after the cache has been
	 * reset.
	 * 
	 * @return	The center of this area.
	 */
	@Override
	public Location getCenter() {
		// The center is the mean of the vertices of all non-hole inner polygons, not the centroid
		// of the surface. With no such vertices sum is 0 and both coordinates become NaN.
		if (center == null) {
			double x = 0;
			double y = 0;
			int sum = 0;
			for (int i = 0; i < poly.getNumInnerPoly(); i++) {
				Poly p = poly.getInnerPoly(i);
				if (p.isHole()) continue;
				for (int j = 0; j < p.getNumPoints(); j++) {
					x += p.getX(j);
					y += p.getY(j);
					sum++;
				}
			}				
			center = new Location(x / sum, y / sum);
		}
		// A new Location is returned so that callers cannot change the cached value.
		return new Location(center.x, center.y);
	}

	/**
	 * Finds the number of points of the simple polygon defining this area.
	 *
	 * @return The number of points defining the polygon.
	 */
	public int getNumPoints() {
		// Counts the points of poly itself, not of its inner polygons.
		return poly.getNumPoints();
	}
	
	/**
	 * Gets the <code>index</code>-th point of the simple polygon.
	 * @param index Index of the point (indices start from 0).
	 * @return The point at the <code>index</code>-th index.
	 */
	public Location getPoint(int index) {
		Location l = new Location();
		l.x = poly.getX(index);
		l.y = poly.getY(index);
		return l;
	}
	
	/**
	 * Returns a simple representation of this area.
	 */
	@Override
	public PolygonArea getPolygonArea() {
		return this;
	}
	
	/** 
	 * Returns the information which shape current polygon represents 
	 * (the same as {@link #poly})
	 * @return	The shape hint.
	 */
	public Shape getShapeHint() {
		return shapeHint;
	}

	/**
	 * Returns the surface of the area.
	 * @return The surface of the area.
	 */
	@Override
	public double getSurface() {
		return poly.getArea();
	}

	public double getTop()
	{
		return top;
	}


	/**
	 * Computes the intersection of this polygon with another polygon.
	 * @param polygon The intersecting polygon.
	 */
	public void intersect(PolygonArea polygon) {
		poly = poly.intersection(polygon.poly);
		center = null;
	}

	/**
	 * Removes all points from the polygon defining the area.
	 */
	public void removeAllPoints() {
		poly.clear();
		center = null;
	}

	/**
	 * Removes the <code>index</code>-th point from the simple polygon
	 * defining the area.
	 * @param index Index of the point to be removed (indices start from 0).
	 */
	public void removePoint(int index) {
		poly.remove(index);
		center = null;
	}
	
	/**
	 * Sets the <code>index</code>-th point of the simple polygon
	 * defining this area some new location.
	 * @param index The index of the new point (indices start from 0).
	 * @param x X coordinate of the point
	 * @param y Y coordinate of the point
	 */
	public void setPoint(int index, double x, double y) {
		poly.set(index, x, y);
		center = null;
	}
	
	/**
	 * Sets the <code>index</code>-th point of the simple polygon
	 * defining this area some new location.
	 * @param index The index of the new point (indices start from 0).
	 * @param l The new location of the point.
	 */
	public void setPoint(int index, Location l) {
		poly.set(index, l.x, l.y);
		center = null;
	}
	
	/**
	 * Sets a new shape hint
	 * @param shapeHint	The new shape hint.
	 */
	public void setShapeHint(Shape shapeHint) {
		this.shapeHint = shapeHint;
	}

	/**
	 * Sets the complete area to the maximum possible axis-parallel rectangle.
	 */
	public void setToUniverse() {
		// Four corners at plus and minus 1e101 form an axis-parallel square far larger than any
		// map coordinate.
		poly.add(new Point2D.Double(-1e101, -1e101));
		poly.add(new Point2D.Double(-1e101, 1e101));
		poly.add(new Point2D.Double(1e101, 1e101));
		poly.add(new Point2D.Double(1e101, -1e101));
		center = null;
	}
	
    /**
     * ZCoord limitations for this area (if supports z coords).
     * 
     * @param bottom
     * @param top
     */
    public void setZLimits(double bottom, double top) {
        // Limits are stored so that bottom <= top whichever order they are passed in.
        if (bottom < top) {
            this.bottom = bottom;
            this.top = top;
        } else {
            this.bottom = top;
            this.top = bottom;
        }
    }

	/**
	 * Writes xml representation of the area.
	 * @param writer The xml writer.
	 * @param indent The indentation.
	 * @param translator The translation used for parsing english words in
	 * xml code (type of the area, id of the area, etc.).
	 * @throws XMLStreamException
	 */
	@Override
	public void writeXML(XMLStreamWriter writer, int indent, ITranslator translator)
			throws XMLStreamException {
		MapData.writeXMLIndent(writer, indent);
		// In StAX, attributes can only be written directly after writeStartElement, so each case
		// opens its element before writing id and coordinates.
		switch (shapeHint) {
			case POLYGON:
				try {
					writer.writeStartElement(translator.translateTo("polygon"));
				}
				catch (CannotTranslateException e) {
					// When translation fails, a polygon is written as CannotTranslate, whereas the
					// other shapes fall back to the English element name.
					writer.writeStartElement("CannotTranslate");
				}
				// An id is written only for names that were not generated.
				if (!this.hasGeneratedName())
					writer.writeAttribute("id", getName());
				for (int i = 0; i < poly.getNumPoints(); i++) {
					// Attribute names are 1-based: the first point is written as x1 and y1.
					writer.writeAttribute("x" + (i + 1), 
							String.valueOf(poly.getX(i)));
					writer.writeAttribute("y" + (i + 1), 
							String.valueOf(poly.getY(i)));
				}
				break;
			case RECT:
			case SPACE:
				if (shapeHint == Shape.SPACE) {
					try {
						writer.writeStartElement(translator.translateTo("space"));
					}
					catch (CannotTranslateException e) {
						writer.writeStartElement("space");
					}
				}
				else {
					try {
						writer.writeStartElement(translator.translateTo("rect"));
					}
					catch (CannotTranslateException e) {
						writer.writeStartElement("rect");
					}
				}
				// Rectangles and spaces are written from the bounding box, so they keep only the
				// extreme x and y values of the points.
				Rectangle2D rect = getBounds();
				if (!this.hasGeneratedName())
					writer.writeAttribute("id", getName());
				writer.writeAttribute("x1", String.valueOf(rect.getMinX()));
				writer.writeAttribute("y1", String.valueOf(rect.getMinY()));
				if (shapeHint == Shape.SPACE) {
					writer.writeAttribute("z1", String.valueOf(bottom));
				}
				writer.writeAttribute("x2", String.valueOf(rect.getMaxX()));
				writer.writeAttribute("y2", String.valueOf(rect.getMaxY()));
				if (shapeHint == Shape.SPACE) {
					writer.writeAttribute("z2", String.valueOf(top));
				}
				break;
			case CIRCLE:
				try {
					writer.writeStartElement(translator.translateTo("circle"));
				}
				catch (CannotTranslateException e) {
					writer.writeStartElement("circle");
				}
				Location center = getCenter();
				// The radius is the distance from the center to point 0, which for a circle from
				// generateCircle equals the radius it was built with.
				double radius = Math.sqrt(
						(center.x - poly.getX(0)) * (center.x - poly.getX(0))
						+ (center.y - poly.getY(0)) * (center.y - poly.getY(0)));
				if (!this.hasGeneratedName())
					writer.writeAttribute("id", getName());
				writer.writeAttribute("cx", String.valueOf(center.x));
				writer.writeAttribute("cy", String.valueOf(center.y));
				writer.writeAttribute("radius", String.valueOf(radius));
				break;
			default:
				break;
		}
		MapData.writeXMLIndent(writer, indent);
		writer.writeEndElement();
	}
	
	/**
	 * Represents the area in an XML format.
	 * @param translator The translator used for translating words of the
	 * xml to another language.
	 * @return The XML representation of the area.
	 */
	@Deprecated
	public String toXMLString(ITranslator translator) {
		// Unlike writeXML, a polygon here always gets an id and also top and bottom attributes,
		// and a space is written with the rect element name plus z1 and z2.
		String s;
		try {
			switch (shapeHint) {
				// Shapes other than the listed ones are written as a polygon.
				default:
				case POLYGON:
					StringBuilder xml = new StringBuilder();
					xml.append('<');
					xml.append(translator.translateTo("polygon"));
					xml.append(" id=\"");
					xml.append(getName());
					xml.append('"');
					for (int i = 0; i < poly.getNumPoints(); i++) {
						xml.append(" x");
						xml.append(i + 1);
						xml.append("=\"");
						xml.append(poly.getX(i));
						xml.append("\" y");
						xml.append(i + 1);
						xml.append("=\"");
						xml.append(poly.getY(i));
						xml.append('\"');
					}
					xml.append(" top=\"");
					xml.append(top);
					xml.append("\" bottom=\"");
					xml.append(bottom);
					xml.append("\"/>");
					s = xml.toString();
					break;
				case RECT:
					Rectangle2D rect = getBounds();
					xml = new StringBuilder();
					xml.append('<');
					xml.append(translator.translateTo("rect"));
					if (!this.hasGeneratedName()) {
						xml.append(" id=\"");
						xml.append(getName());
						xml.append('"');
					}
					xml.append(" x1=\"");
					xml.append(rect.getMinX());
					xml.append("\" y1=\"");
					xml.append(rect.getMinY());
					xml.append("\" x2=\"");
					xml.append(rect.getMaxX());
					xml.append("\" y2=\"");
					xml.append(rect.getMaxY());
					xml.append("\"/>");
					s = xml.toString();
					break;
				case SPACE:
					rect = getBounds();
					xml = new StringBuilder();
					xml.append('<');
					xml.append(translator.translateTo("rect"));
					if (!this.hasGeneratedName()) {
						xml.append(" id=\"");
						xml.append(getName());
						xml.append('"');
					}
					xml.append(" x1=\"");
					xml.append(rect.getMinX());
					xml.append("\" y1=\"");
					xml.append(rect.getMinY());
					xml.append("\" z1=\"");
					xml.append(bottom);
					xml.append("\" x2=\"");
					xml.append(rect.getMaxX());
					xml.append("\" y2=\"");
					xml.append(rect.getMaxY());
					xml.append("\" z2=\"");
					xml.append(top);
					xml.append("\"/>");
					s = xml.toString();
					break;
				case CIRCLE:
					double cx = 0, cy = 0, radius = 0;
					// The center is the mean of the polygon's own points, worked out here instead
					// of through getCenter.
					for (int i = 0; i < poly.getNumPoints(); i++) {
						cx += poly.getX(i);
						cy += poly.getY(i);
					}
					cx /= poly.getNumPoints();
					cy /= poly.getNumPoints();
					radius = Math.sqrt((cx - poly.getX(0)) * (cx - poly.getX(0))
							+ (cy - poly.getY(0)) * (cy - poly.getY(0)));
					xml = new StringBuilder();
					xml.append('<');
					xml.append(translator.translateTo("circle"));
					if (!this.hasGeneratedName()) {
						xml.append(" id=\"");
						xml.append(getName());
						xml.append('"');
					}
					xml.append(" cx=\"");
					xml.append(cx);
					xml.append("\" cy=\"");
					xml.append(cy);
					xml.append("\" radius=\"");
					xml.append(radius);
					xml.append("\"/>");
					s = xml.toString();
					break;
			}
		} catch (Exception e) {
			s = "<CannotTranslate/>";
		}
		
		return s;
	}

	/**
	 * Extends this polygon by the area given by the polygon.
	 * @param polygon The expanding polygon.
	 */
	public void unite(PolygonArea polygon) {
		poly = poly.union(polygon.poly);
		center = null;
	}

	/**
	 * Rescale area according to given rescaler.
	 * @param rescaler	The rescaler.
	 */
	@Override
	public void rescale(IRescaler rescaler) {
		// Every inner polygon, holes included, is rescaled in place point by point.
		for (int i = 0; i < poly.getNumInnerPoly(); i++) {
			Poly inner = poly.getInnerPoly(i);
			for (int j = 0; j < poly.getInnerPoly(i).getNumPoints(); j++) {
				inner.set(j, rescaler.rescaleX(inner.getX(j)),
						rescaler.rescaleY(inner.getY(j)));
			}	
		}
		bottom = rescaler.rescaleZ(bottom);
		top = rescaler.rescaleZ(top);
		// The cached center no longer matches the rescaled points, so it is dropped.
		center = null;
	}
}
