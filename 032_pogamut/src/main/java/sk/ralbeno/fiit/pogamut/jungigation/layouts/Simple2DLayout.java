package sk.ralbeno.fiit.pogamut.jungigation.layouts;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;

import org.apache.commons.collections15.Transformer;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;

/**
 * Layout that places vertices by their locations, so the graph
 * can be plotted in Swing GUI.
 */
public class Simple2DLayout implements Layout<MyVertice, MyEdge> {

    private Graph<MyVertice, MyEdge> mygraph = null;
    private Dimension sizeForPloting = new Dimension(1000, 1000);
    private double scaleFactor = 1;
    private double offsetX = 0;
    private double offsetY = 0;
    private double minx = Double.MAX_VALUE;
    private double miny = Double.MAX_VALUE;
    private double maxx = -Double.MAX_VALUE;
    private double maxy = -Double.MAX_VALUE;

    public Simple2DLayout(Graph<MyVertice, MyEdge> graph) {
        this.setGraph(graph);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setInitializer(Transformer<MyVertice, Point2D> initializer) {
        //no need to implement
    }

    @Override
    public void setGraph(Graph<MyVertice, MyEdge> graph) {
        // Bounds are not reset here. Calling this again keeps the earlier extremes, which can only
        // widen.
        mygraph = graph;
        //find bounds of vertice locations
        for (MyVertice vert : mygraph.getVertices()) {
            double x = vert.getLocation().getX();
            double y = vert.getLocation().getY();
            if (maxx < x) {
                maxx = x;
            }
            if (maxy < y) {
                maxy = y;
            }
            if (minx > x) {
                minx = x;
            }
            if (miny > y) {
                miny = y;
            }
        }
        this.recalculateScaleAndOffset();
    }

    @Override
    public Graph<MyVertice, MyEdge> getGraph() {
        return mygraph;
    }

    @Override
    public void reset() {
        //no need to implement
    }

    @Override
    public void setSize(Dimension dimension) {
        sizeForPloting = dimension;
        this.recalculateScaleAndOffset();
    }

    @Override
    public Dimension getSize() {
        return sizeForPloting;
    }

    @Override
    public void lock(MyVertice vertice, boolean locked) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isLocked(MyVertice vertice) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setLocation(MyVertice vertice, Point2D location) {
        //no need to implement
    }

    /**
     * Returns a new point on each call; the vertex's own location is left unchanged.
     */
    @Override
    public Point2D transform(MyVertice vertice) {
        //locations may be negative -> offset has to be applied
        return new Point2D.Double((vertice.getLocation().x + offsetX) / scaleFactor,
                (vertice.getLocation().y + offsetY) / scaleFactor);
    }

    /**
     * Fits the vertex bounding box plus a 10% margin on each side into the plot size, using the
     * tighter axis so both axes fit. Example: with size 1000x1000, x from -500 to 1500 and y from
     * 0 to 1000, scaleX is 0.5 and scaleY is 1. That gives scaleFactor 1.2/0.5 = 2.4 and offsetX
     * 700, so x maps to 83.3..916.7.
     */
    protected void recalculateScaleAndOffset() {
        double height = maxy - miny;
        double width = maxx - minx;
        double scaleX = this.getSize().getWidth() / width;
        double scaleY = this.getSize().getHeight() / height;
        // If all vertices share one x (or one y), that width is 0 and its scale is infinite, so
        // the other axis decides; if they share both, the locations are not scaled.
        scaleFactor = 1.2 / ((scaleX > scaleY) ? scaleY : scaleX);
        if (scaleFactor == 0) {
            scaleFactor = 1;
        }
        offsetX = 0.1 * width - minx;
        offsetY = 0.1 * height - miny;

    }
}
