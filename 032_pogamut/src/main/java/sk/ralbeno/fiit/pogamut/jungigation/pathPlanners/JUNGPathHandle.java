/*
 * Wraps an already computed list of graph edges as a finished Pogamut path future. The constructor
 * turns the edges into the navigation points the bot walks to. Every query afterwards answers from
 * that fixed result: the status is always ready, get ignores any timeout, and cancelling is
 * refused. Listeners are kept in a registry that is created on first use.
 */
package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.SyncLazy;
import cz.cuni.amis.utils.future.FutureStatus;
import cz.cuni.amis.utils.future.IFutureListener;
import cz.cuni.amis.utils.listener.Listeners;

import edu.uci.ics.jung.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;

public class JUNGPathHandle implements IPathFuture<ILocated> {

    private final List<MyEdge> path;
    private List<ILocated> result;
    /**
     * SyncLazy builds the registry on first access. Listeners are added as weak references, so one
     * not held elsewhere may disappear.
     */
    private SyncLazy<Listeners<IFutureListener>> listeners = new SyncLazy<Listeners<IFutureListener>>() {

        @Override
        protected Listeners<IFutureListener> create() {
            return new Listeners<IFutureListener>();
        }
    };

    @Override
    public ILocated getPathFrom() {
        return null;
    }

    @Override
    public ILocated getPathTo() {
        return null;
    }

    @Override
    public void addFutureListener(IFutureListener<List<ILocated>> listener) {
        listeners.get().addWeakListener(listener);
    }

    @Override
    public void removeFutureListener(IFutureListener<List<ILocated>> listener) {
        listeners.get().removeListener(listener);
    }

    @Override
    public List<ILocated> get() {
        return result;
    }

    /**
     * Returns the stored list immediately, because it was filled in the constructor.
     */
    @Override
    public List<ILocated> get(long timeout, TimeUnit unit) {
        return result;
    }

    @Override
    public FutureStatus getStatus() {
        return FutureStatus.FUTURE_IS_READY;
    }

    @Override
    public boolean isListening(IFutureListener<List<ILocated>> listener) {
        return listeners.get().isListening(listener);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    public JUNGPathHandle(List<MyEdge> path, Graph<MyVertice, MyEdge> graph, Collection<NavPoint> navpoints) {
        this.path = path;

        List<ILocated> pathList = new ArrayList<ILocated>(this.path.size());

        NavPoint lastNavPoint = null;
        // Adds one entry per edge: the destination vertex of each edge, snapped to the closest
        // NavPoint. The start vertex is never added, so edges A->B, B->C give the points nearest B
        // and C. An empty edge list gives an empty result.
        for (MyEdge myEdge : this.path) {
            ILocated nextPathChceckpoint = graph.getDest(myEdge).getLocation();
            NavPoint nextNavPoint = DistanceUtils.getNearest(navpoints, nextPathChceckpoint);
            pathList.add(nextNavPoint);
        }
        if (lastNavPoint != null) {
            pathList.add(lastNavPoint);
        }

        result = pathList;
    }


    @Override
    public String toString() {
        String navrat = "";
        // Each edge is followed by an arrow, so two edges print as MyPlan:e1->e2->.
        for (MyEdge myEdge : path) {
            navrat += myEdge + "->";
        }
        return "MyPlan:" + navrat;
    }
}
