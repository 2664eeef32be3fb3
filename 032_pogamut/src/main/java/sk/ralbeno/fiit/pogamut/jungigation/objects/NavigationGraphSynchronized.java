/*
 * Holds a directed JUNG navigation graph of MyVertice nodes and MyEdge links, together with
 * learning statistics (accumulated learning time, stuck and respawn counters) and a free-form
 * string property map. The constructors chain so that each one adds a layer. The no-argument one
 * swaps the graph's vertex and edge maps for synchronized wrappers, the next sets the statistics,
 * and the last attaches a property map. The lookup helpers throw a RuntimeException when a vertex
 * or edge is missing, instead of returning null.
 */
package sk.ralbeno.fiit.pogamut.jungigation.objects;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import edu.uci.ics.jung.graph.DirectedSparseGraph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * It represents navigation graph.
 *
 */
public class NavigationGraphSynchronized extends DirectedSparseGraph<MyVertice, MyEdge> {

    /**
     * Kept unrounded here and rounded only when read through getLearningTime.
     */
    private double learningTime;
    private long stucksCount;
    private long respawnCount;
    /**
     * Some additional properties, first obtained when NavGraph is imported
     * from previous bot---commonly read from file--- like TeamName,
     * Map,etc.
     */
    private Map<String, String> additionalProperties = null;
    //constants
    public static final String PROPERTY_LearningTime = "LearningTime";
    public static final String PROPERTY_StucksCount = "StucksCount";
    public static final String PROPERTY_RespawnCount = "RespawnCount";

    public NavigationGraphSynchronized() {
        super();
        // Must come after super(), which creates the maps being wrapped. Single get and put calls
        // are then serialized, but iterating the vertex or edge collections still walks the live
        // key sets.
        vertices = Collections.synchronizedMap(vertices);
        edges = Collections.synchronizedMap(edges);
    }

    public NavigationGraphSynchronized(double learningTime, long stucksCount, long respawnCount) {
        this();
        this.learningTime = learningTime;
        this.stucksCount = stucksCount;
        this.respawnCount = respawnCount;
    }

    public NavigationGraphSynchronized(double learningTime, long stucksCount, long respawnCount,
            Map<String, String> additionalProperties) {
        this(learningTime, stucksCount, respawnCount);
        this.additionalProperties = additionalProperties;
    }

    public MyVertice getVerticeFromLocation(Location navPoint) {
        for (MyVertice vert : this.getVertices()) {
            // A linear scan with Location.equals, so only an exact location matches. The first
            // equal vertex in iteration order is returned, and a miss throws instead of returning
            // null.
            if (vert.getLocation().equals(navPoint)) {
                return vert;
            }
        }
        throw new RuntimeException("Vertice not found. Given location:" + navPoint);
    }

    /**
     * @return rounded Learning Time
     */
    public double getLearningTime() {
        // Rounds to two decimals: 12.345 becomes 1234.5, rounds to 1235, then divides back to
        // 12.35.
        double tmp = Math.round(learningTime * 100);   //keep couple of the most important information :-)
        tmp /= 100.0;
        return tmp;
    }

    public long getStucksCount() {
        return stucksCount;
    }

    public long getRespawnCount() {
        return respawnCount;
    }

    public void increaseStucksCount() {
        stucksCount++;
    }

    public void increaseRespawnCount() {
        respawnCount++;
    }

    public void addLearningTime(double time) {
        learningTime += time;
    }

    /**
     * Get any edge between vertices.
     *
     * @param from
     * @param to
     * @return edge between two Vertices.
     */
    public MyEdge getEdgeBetweenVertices(MyVertice from, MyVertice to) {
        // findEdge gives null when there is no edge from 'from' to 'to' in that direction. That
        // case is turned into an exception, so callers never receive null.
        MyEdge navrat = this.findEdge(from, to);
        if (navrat != null) {
            return navrat;
        } else {
            throw new RuntimeException("No edge found between vertice " + from + " and vertice " + to + "!");
        }
    }

    /**
     * @return the additionalProperties
     */
    public Map<String, String> getAdditionalProperties() {
        // Created lazily for graphs built without a property map. The map is returned live, so the
        // helpers below read and write it directly.
        if (additionalProperties == null) {
            additionalProperties = new HashMap<String, String>();
        }
        return additionalProperties;
    }

    public void addAdditionalParameter(String key, String value) {
        this.getAdditionalProperties().put(key, value);
    }

    public String getAdditionalParameter(String key) {
        return getAdditionalProperties().get(key);
    }
}
