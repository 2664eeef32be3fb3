/*
 * Holds a path fixed when made: both get methods return it at once, whatever the timeout; cancel
 * never succeeds, and a null path reports COMPUTATION_EXCEPTION.
 */
package cz.cuni.amis.pogamut.base.agent.navigation.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.utils.future.FutureStatus;
import cz.cuni.amis.utils.future.IFutureListener;

/** Stand-in for the game framework's ready path: a path known when made; a null path means none was found. Not the original. */
public class PrecomputedPathFuture<P> implements IPathFuture<P> {

	private final P from;
	private final P to;
	private final List<P> path;
	private final List<IFutureListener<List<P>>> listeners = new CopyOnWriteArrayList<IFutureListener<List<P>>>();

	public PrecomputedPathFuture(P from, P to, List<P> path) {
		this.from = from;
		this.to = to;
		this.path = path;
	}

	@Override
	public P getPathFrom() {
		return from;
	}

	@Override
	public P getPathTo() {
		return to;
	}

	@Override
	public List<P> get() {
		return path;
	}

	@Override
	public List<P> get(long timeout, TimeUnit unit) {
		return path;
	}

	@Override
	public FutureStatus getStatus() {
		return path == null ? FutureStatus.COMPUTATION_EXCEPTION : FutureStatus.FUTURE_IS_READY;
	}

	@Override
	public void addFutureListener(IFutureListener<List<P>> listener) {
		listeners.add(listener);
	}

	@Override
	public void removeFutureListener(IFutureListener<List<P>> listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean isListening(IFutureListener<List<P>> listener) {
		return listeners.contains(listener);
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

	@Override
	public String toString() {
		return "Path" + path;
	}
}
