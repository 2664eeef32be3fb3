package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.BasePathExecutorState;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.utils.flag.Flag;

/**
 * Stand-in for the game framework's path executor: walks a planned path point by point, once each game tick, and
 * reports each point reached, the target reached, a stuck bot or a path that could not be found, both as path
 * events and as its state flag. Not the original.
 */
public class UTPathExecutor<PATH_ELEMENT extends ILocated> {

	/** How near (game units) a path point must be to count as reached. */
	public static final double REACH = 50;

	protected final UT2004Bot bot;
	private final List<PathExecutorListener> listeners = new CopyOnWriteArrayList<PathExecutorListener>();
	private final List<IStuckDetector> stuckDetectors = new CopyOnWriteArrayList<IStuckDetector>();
	private final Flag<IPathExecutorState> state = new Flag<IPathExecutorState>(new BasePathExecutorState(PathExecutorState.INSTANTIATED));
	private IPathFuture<? extends PATH_ELEMENT> pending;
	private List<PATH_ELEMENT> path;
	/** The path last computed, kept after it ended (target reached, stuck) until stop() or the next followPath(). */
	private List<PATH_ELEMENT> followed;
	private int index;
	private Location heading;
	private int generation;

	public UTPathExecutor(UT2004Bot bot) {
		this.bot = bot;
		bot.addTickHook(new Runnable() {
			@Override
			public void run() {
				tick();
			}
		});
	}

	public void followPath(IPathFuture<? extends PATH_ELEMENT> future) {
		generation++;
		pending = future;
		path = null;
		followed = null;
		index = 0;
		heading = null;
		for (IStuckDetector detector : stuckDetectors) detector.reset();
		setState(PathExecutorState.FOLLOW_PATH_CALLED);
	}

	public void stop() {
		generation++;
		boolean was = pending != null || path != null;
		pending = null;
		path = null;
		followed = null;
		heading = null;
		if (was) {
			bot.getBody().stopMoving();
			setState(PathExecutorState.STOPPED);
		}
	}

	public boolean isExecuting() {
		return pending != null || path != null;
	}

	public boolean isMoving() {
		return isExecuting();
	}

	public List<PATH_ELEMENT> getPath() {
		return followed;
	}

	/** The index of the path element reached last, -1 while none is. */
	public int getPathElementIndex() {
		return followed == null ? -1 : index - 1;
	}

	public void addPathListener(PathExecutorListener listener) {
		listeners.add(listener);
	}

	public void addStuckDetector(IStuckDetector detector) {
		stuckDetectors.add(detector);
	}

	public Flag<IPathExecutorState> getState() {
		return state;
	}

	public LogCategory getLog() {
		return bot.getLog();
	}

	private void setState(PathExecutorState newState) {
		state.setFlag(new BasePathExecutorState(newState));
	}

	/** Fires the event and the state; false when a listener started another path or stopped this one. */
	private boolean fire(PathEventType event, PathExecutorState newState) {
		int mine = generation;
		for (PathExecutorListener listener : listeners) listener.onEvent(event);
		if (mine == generation) setState(newState);
		return mine == generation;
	}

	/** One game tick of walking. */
	protected void tick() {
		if (!bot.getBody().isAlive()) return;
		if (pending != null) {
			List<? extends PATH_ELEMENT> planned = pending.get();
			pending = null;
			if (planned == null || planned.isEmpty()) {
				generation++;
				fire(PathEventType.PATH_BROKEN, PathExecutorState.PATH_COMPUTATION_FAILED);
				return;
			}
			path = new ArrayList<PATH_ELEMENT>(planned);
			followed = path;
			index = 0;
			setState(PathExecutorState.PATH_COMPUTED);
		}
		if (path == null) return;
		Location here = bot.getLocation();
		while (here.getDistance(path.get(index).getLocation()) <= REACH) {
			index++;
			if (index >= path.size()) {
				path = null;
				heading = null;
				generation++;
				fire(PathEventType.TARGET_REACHED, PathExecutorState.TARGET_REACHED);
				return;
			}
			if (!fire(PathEventType.PATH_ELEMENT_REACHED, PathExecutorState.SWITCHED_TO_ANOTHER_PATH_ELEMENT)) return;
		}
		for (IStuckDetector detector : stuckDetectors) {
			if (detector.isStuck()) {
				heading = null;
				int mine = ++generation;
				bot.getBody().stopMoving();
				fire(PathEventType.BOT_STUCKED, PathExecutorState.STUCK); // the listeners still see the path and where it ended
				if (mine == generation) path = null;
				return;
			}
		}
		Location target = path.get(index).getLocation();
		if (!target.equals(heading) || bot.getBody().getMoveTarget() == null) {
			heading = target;
			moveAlong(path, index);
		}
	}

	/** Runs to the path's point of that index, and on to the next. */
	protected void moveAlong(List<PATH_ELEMENT> path, int index) {
		Move move = new Move().setFirstLocation(path.get(index).getLocation());
		if (index + 1 < path.size()) move.setSecondLocation(path.get(index + 1).getLocation());
		bot.getAct().act(move);
	}
}
