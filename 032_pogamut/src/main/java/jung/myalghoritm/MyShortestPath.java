package jung.myalghoritm;

import java.util.List;

/**
 * A shortest-path algorithm over a graph: the edges from the source vertex to the target vertex.
 */
public interface MyShortestPath<V, E> {

    List<E> getPath(V source, V target);
}
