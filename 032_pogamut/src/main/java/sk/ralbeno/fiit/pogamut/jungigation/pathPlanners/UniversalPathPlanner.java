/*
 * Plans bot paths through a JUNG navigation graph behind Pogamut's path-planner interface. The
 * start and goal are snapped to the nearest known navigation points. The search is delegated to a
 * replaceable MyShortestPath strategy, and the edge list it returns is wrapped in a ready
 * JUNGPathHandle. The class also implements MyShortestPath by forwarding to that strategy, so it
 * can be used wherever a strategy is expected.
 */
package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import edu.uci.ics.jung.graph.Graph;

import java.util.Collection;
import java.util.List;

import jung.myalghoritm.MyShortestPath;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;

public class UniversalPathPlanner implements IPathPlanner<ILocated>, MyShortestPath<MyVertice, MyEdge> {

    /**
     * Not final: setShortestPath can swap the strategy after construction, and later getPath calls
     * use the new one.
     */
    private MyShortestPath<MyVertice, MyEdge> shortestPath;
    protected final Graph<MyVertice, MyEdge> navigationGraph;
    private final UT2004Bot bot;
    private final Collection<NavPoint> navpoints;

    /**
     * Initializes this planner with Graph, bot and his navpoints. Also allow to
     * set up desired path planner.
     *
     * @param graph
     * @param bot
     * @param navpoints
     * @param pathPlanner
     */
    public UniversalPathPlanner(Graph<MyVertice, MyEdge> graph, UT2004Bot bot, Collection<NavPoint> navpoints,
            MyShortestPath<MyVertice, MyEdge> pathPlanner) {
        this.navigationGraph = graph;
        this.bot = bot;
        this.navpoints = navpoints;
        shortestPath = pathPlanner;
    }

    /**
     * @return the shortestPath
     */
    public MyShortestPath<MyVertice, MyEdge> getShortestPath() {
        return shortestPath;
    }

    /**
     * @param shortestPath the shortestPath to set
     */
    public void setShortestPath(MyShortestPath<MyVertice, MyEdge> shortestPath) {
        this.shortestPath = shortestPath;
    }

    /**
     * get the path from bot position, to ILoacated location.
     *
     * @param to
     * @return
     */
    public final IPathFuture<ILocated> computePath(ILocated to) {
        ILocated from = bot.getLocation();
        // The bot has no known position yet, so an empty handle is returned instead of planning.
        if (from == null) {
            return new EmptyPathHandle<ILocated>();
        }
        return computePath(from, to);
    }

    @Override
    public final IPathFuture<ILocated> computePath(ILocated from, ILocated to) {
        if (from == null) {
            return new EmptyPathHandle<ILocated>();
        }

        // Snaps an arbitrary start location to the closest NavPoint. A goal that is already a
        // NavPoint is used as is.
        NavPoint fromN = DistanceUtils.getNearest(navpoints, from);
        NavPoint toN;
        if (to instanceof NavPoint) {
            toN = (NavPoint) to;
        } else {
            toN = DistanceUtils.getNearest(navpoints, to);
        }
        // A missing nearest point leaves nothing to plan between. It is reported as a
        // RuntimeException with a NullPointerException as its cause.
        if (fromN == null || toN == null) {
            throw new RuntimeException("From or To navpoint is null!", new NullPointerException("Could not get nearest nav point. It is null!"));
        }
        List<MyEdge> path = computePathInternal(fromN, toN);

        return new JUNGPathHandle(path, navigationGraph, navpoints);
    }

    public List<MyEdge> computePathInternal(final NavPoint from, final NavPoint to) {
        List<MyEdge> path;
        try {    //on failure, retry once after a short pause
            // Each NavPoint is wrapped in a new MyVertice before being handed to the strategy.
            path = getPath(new MyVertice(from), new MyVertice(to));
        } catch (Exception ex) {
            try {
                // An interruption here is ignored. If the second attempt also fails, its exception
                // reaches the caller.
                Thread.sleep(300);
            } catch (InterruptedException ex1) {
            }
            path = getPath(new MyVertice(from), new MyVertice(to));
        }
        return path;

    }

    @Override
    public List<MyEdge> getPath(MyVertice source, MyVertice target) {
        // Forwards to whichever strategy is currently set.
        return shortestPath.getPath(source, target);
    }
}
