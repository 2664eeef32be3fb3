package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.Collection;

import jung.myalghoritm.MyDijkstraShortestPath;

import org.apache.commons.collections15.Transformer;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphSynchronized;

/**
 * Path planner of the exploring bot: the shortest path in the navigation graph, each edge weighed by its learned
 * travel time, so the edges where bots were slow or got stuck are avoided.
 */
public class PathPlannerForDataAcquisition extends UniversalPathPlanner {

    public PathPlannerForDataAcquisition(NavigationGraphSynchronized graph, UT2004Bot bot, Collection<NavPoint> navpoints) {
        super(graph, bot, navpoints, new MyDijkstraShortestPath<MyVertice, MyEdge>(graph, new Transformer<MyEdge, Double>() {

            @Override
            public Double transform(MyEdge edge) {
                return edge.getTravelTime();
            }
        }));
    }
}
