package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.TurnTo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.flag.Flag;
import cz.cuni.amis.utils.flag.FlagListener;

/**
 * Stand-in for the game framework's navigation, put together from its parts: a near target is run to straight;
 * a far one by a path the planner finds from where the bot joins the graph to the navigation point nearest the
 * target, then on to the target, walked by the path executor. Its state flag tells NAVIGATING, TARGET_REACHED,
 * STUCK, PATH_COMPUTATION_FAILED or STOPPED. Not the original.
 */
public class MyNavigation implements UT2004Navigation {

	/** Targets nearer than this (game units) are run to straight. */
	public static final double RUN_STRAIGHT = 200;

	private final UT2004Bot bot;
	private final MyPathExecutor<ILocated> executor;
	private final IPathPlanner<NavPoint> planner;
	private final MyGetBackToNavGraph getBack;
	private final MyRunStraight runStraight;
	private final LogCategory log;
	private final Flag<NavigationState> state = new Flag<NavigationState>(NavigationState.STOPPED);
	private ILocated target;
	private ILocated focus;
	private NavPoint continueTo;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MyNavigation(UT2004Bot bot, MyPathExecutor executor, IPathPlanner planner, MyGetBackToNavGraph getBack, MyRunStraight runStraight, LogCategory log) {
		this.bot = bot;
		this.executor = executor;
		this.planner = planner;
		this.getBack = getBack;
		this.runStraight = runStraight;
		this.log = log;
		executor.getState().addListener(new FlagListener<IPathExecutorState>() {
			@Override
			public void flagChanged(IPathExecutorState changed) {
				switch (changed.getState()) {
				case TARGET_REACHED:
					finish(NavigationState.TARGET_REACHED);
					break;
				case STUCK:
					finish(NavigationState.STUCK);
					break;
				case PATH_COMPUTATION_FAILED:
					finish(NavigationState.PATH_COMPUTATION_FAILED);
					break;
				default:
					break;
				}
			}
		});
		bot.addTickHook(new Runnable() {
			@Override
			public void run() {
				if (runStraight.isReached()) finish(NavigationState.TARGET_REACHED);
			}
		});
	}

	private void finish(NavigationState how) {
		if (state.getFlag() != NavigationState.NAVIGATING) return;
		if (how == NavigationState.TARGET_REACHED && continueTo != null) {
			NavPoint next = continueTo;
			target = null;
			navigate(next);
			return;
		}
		log.fine("navigation to " + target + ": " + how);
		target = null;
		state.setFlag(how);
	}

	/** Goes to the target; the same target again while on the way changes nothing. */
	@Override
	public void navigate(ILocated target) {
		if (target == null || (isNavigating() && this.target != null && this.target.getLocation().equals(target.getLocation()))) return;
		stop();
		this.target = target;
		state.setFlag(NavigationState.NAVIGATING);
		if (bot.getLocation().getDistance(target.getLocation()) < RUN_STRAIGHT) {
			runStraight.runTo(target);
			return;
		}
		NavPoint start = getBack.getNearestNavPoint(bot);
		NavPoint end = getNearestNavPoint(target);
		List<ILocated> path = new ArrayList<ILocated>();
		List<NavPoint> planned = start == null || end == null ? null : planner.computePath(start, end).get();
		if (planned != null) {
			path.addAll(planned);
			if (!end.getLocation().equals(target.getLocation())) path.add(target);
		}
		executor.followPath(new PrecomputedPathFuture<ILocated>(bot, target, planned == null ? null : path));
	}

	/** Walks the given path. */
	@SuppressWarnings("unchecked")
	public void navigate(IPathFuture<? extends ILocated> path) {
		stop();
		target = path.getPathTo();
		state.setFlag(NavigationState.NAVIGATING);
		executor.followPath((IPathFuture<ILocated>) path);
	}

	private void stop() {
		continueTo = null;
		runStraight.stop();
		executor.stop();
	}

	/** Where to go on to once the target is reached (until another navigate or stop). */
	public void setContinueTo(NavPoint next) {
		continueTo = next;
	}

	@Override
	public void stopNavigation() {
		stop();
		if (isNavigating()) {
			target = null;
			state.setFlag(NavigationState.STOPPED);
		}
	}

	@Override
	public boolean isNavigating() {
		return state.getFlag() == NavigationState.NAVIGATING;
	}

	/** Turns the bot to face the focus (a new one each time it changes). */
	@Override
	public void setFocus(ILocated focus) {
		if (focus != null && focus != this.focus) bot.getAct().act(new TurnTo().setLocation(focus.getLocation()));
		this.focus = focus;
	}

	public LogCategory getLog() {
		return log;
	}

	@Override
	public NavPoint getNearestNavPoint(ILocated location) {
		return getBack.getNearestNavPoint(location);
	}

	@Override
	public void addStrongNavigationListener(FlagListener<NavigationState> listener) {
		state.addStrongListener(listener);
	}

	@Override
	public Flag<NavigationState> getState() {
		return state;
	}
}
