package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.utils.future.FutureStatus;
import cz.cuni.amis.utils.future.IFutureListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A path with no element, ready at once: what the planner gives when it has no place to start from.
 */
public class EmptyPathHandle<T> implements IPathFuture<T> {

    private final Set<IFutureListener<List<T>>> listeners = new HashSet<IFutureListener<List<T>>>();

    @Override
    public T getPathFrom() {
        return null;
    }

    @Override
    public T getPathTo() {
        return null;
    }

    @Override
    public synchronized void addFutureListener(IFutureListener<List<T>> listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void removeFutureListener(IFutureListener<List<T>> listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized boolean isListening(IFutureListener<List<T>> listener) {
        return listeners.contains(listener);
    }

    @Override
    public List<T> get() {
        return Collections.emptyList();
    }

    @Override
    public List<T> get(long timeout, TimeUnit unit) {
        return get();
    }

    @Override
    public FutureStatus getStatus() {
        return FutureStatus.FUTURE_IS_READY;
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
}
