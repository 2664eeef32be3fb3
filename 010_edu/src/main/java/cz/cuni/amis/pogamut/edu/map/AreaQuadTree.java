package cz.cuni.amis.pogamut.edu.map;

import cz.cuni.amis.pogamut.edu.map.areas.IArea;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Quad tree of areas by their bounds, for finding the areas that may lie on a point. Each node
 * halves its square in both directions; an area is kept in the deepest node whose square holds
 * its bounds without touching the lines between the quarters. Areas reaching out of the root
 * square stay in the root.
 */
public class AreaQuadTree {
	
	/** half the side of the root square */
	protected static final double SIZE = 1 << 20;
	protected static final int MAX_DEPTH = 10;
	
	protected class Node {
		double x, y, half;
		int depth;
		List<IArea> areas = new ArrayList<IArea>();
		/** the quarters: left top, right top, left bottom, right bottom; null while not needed */
		Node[] children;
		
		Node(double x, double y, double half, int depth) {
			this.x = x;
			this.y = y;
			this.half = half;
			this.depth = depth;
		}
		
		/**
		 * @return The quarter holding the bounds, or null if they reach over a dividing line.
		 */
		Node childFor(Rectangle2D b) {
			if (depth >= MAX_DEPTH) return null;
			int i;
			if (b.getMaxX() < x && b.getMinX() >= x - half) i = 0;
			else if (b.getMinX() > x && b.getMaxX() <= x + half) i = 1;
			else return null;
			if (b.getMaxY() < y && b.getMinY() >= y - half) i += 0;
			else if (b.getMinY() > y && b.getMaxY() <= y + half) i += 2;
			else return null;
			if (children == null) {
				double q = half / 2;
				children = new Node[] { new Node(x - q, y - q, q, depth + 1), new Node(x + q, y - q, q, depth + 1),
						new Node(x - q, y + q, q, depth + 1), new Node(x + q, y + q, q, depth + 1) };
			}
			return children[i];
		}
	}
	
	protected Node root = new Node(0, 0, SIZE, 0);
	
	/** node of each area, by identity (areas of the same shape are equal) */
	protected IdentityHashMap<IArea, Node> nodes = new IdentityHashMap<IArea, Node>();
	
	public void insert(IArea area) {
		Rectangle2D b = area.getBounds();
		Node n = root;
		for (Node c = n.childFor(b); c != null; c = n.childFor(b)) {
			n = c;
		}
		n.areas.add(area);
		nodes.put(area, n);
	}
	
	/**
	 * Removes the area, wherever it was inserted (its shape may have changed since).
	 */
	public void remove(IArea area) {
		Node n = nodes.remove(area);
		if (n == null) return;
		for (int i = 0; i < n.areas.size(); i++) {
			if (n.areas.get(i) == area) n.areas.remove(i);
		}
	}
	
	/**
	 * @return The areas whose bounds may hold the point; whether an area holds it is for its
	 * contains to say.
	 */
	public List<IArea> getAreasPossibleOn(double x, double y) {
		List<IArea> found = new ArrayList<IArea>();
		for (Node n = root; n != null; ) {
			found.addAll(n.areas);
			if (n.children == null) break;
			n = n.children[(x < n.x ? 0 : 1) + (y < n.y ? 0 : 2)];
		}
		return found;
	}
}
