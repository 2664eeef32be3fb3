package jung.myalghoritm;

import edu.uci.ics.jung.algorithms.shortestpath.DijkstraShortestPath;
import edu.uci.ics.jung.graph.Graph;

import java.util.List;

import org.apache.commons.collections15.Transformer;

/**
 * Shortest path by JUNG's Dijkstra, over the edge weights the transformer gives. Nothing is cached, because the
 * weights change while they are learned: each path is searched with the weights of that moment.
 */
public class MyDijkstraShortestPath<V, E> implements MyShortestPath<V, E> {

    private final Graph<V, E> graph;
    private final Transformer<E, ? extends Number> weights;

    public MyDijkstraShortestPath(Graph<V, E> graph, Transformer<E, ? extends Number> weights) {
        this.graph = graph;
        this.weights = weights;
    }

    /**
     * An empty list when the target is the source or can't be reached.
     */
    @Override
    public List<E> getPath(V source, V target) {
        return new DijkstraShortestPath<V, E>(graph, weights, false).getPath(source, target);
    }
}
