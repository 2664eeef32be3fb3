package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.HideAndSeekModule;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSGameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The bot's thinking: it keeps hypotheses of where the opponents go (OponentStrategy), drops those the bot sees to
 * be wrong, and looks a few moves ahead over the rest to pick the bot's next navigation point. A move goes along
 * one link, or waits a second where the bot is; meanwhile every opponent walks on at the same speed.
 * A runner keeps out of the opponents' sight and out of the restricted area while it is active, and makes for the
 * safe area once it would get there after the restricted time. A seeker goes where it sees the most opponents
 * soonest, else toward the nearest one it hasn't seen.
 */
class Logic2 {

	static final double SPEED = 440; // game units a second, as HideAndSeekBot reckons
	static final double WAIT = 1; // seconds a move of waiting lasts
	static final int DEPTH = 4; // moves looked ahead
	static final double DISCOUNT = 0.9; // what a move later is worth
	static final double ROUND = 100; // the round won or lost: each of the N hypotheses is true with 1/N of it

	/** Milliseconds of game time since start(), read from the round's clock. */
	class StopWatch {
		double _start;

		void start() {
			_start = now();
		}

		double check() {
			return now() - _start;
		}

		void set(double millis) {
			_start = now() - millis;
		}

		double now() {
			return _hide.getRoundTime() * 1000;
		}
	}

	HideAndSeekModule _hide;
	Visibility _visibility;
	FloydWarshallMap _fwMap;
	MyNavigation _navigation;
	StopWatch _watch = new StopWatch();
	double _restrictedRadius = new HSGameConfig().getRestrictedAreaRadius() + 200; // as HideAndSeekBot keeps off

	boolean _runner;
	NavPoint _me;
	List<OponentStrategy> _oponents = new ArrayList<OponentStrategy>();
	Map<NavPoint, Set<NavPoint>> _visibleFrom = new HashMap<NavPoint, Set<NavPoint>>();
	GameState2 _best;

	public Logic2(HideAndSeekModule hide, Visibility visibility, FloydWarshallMap fwMap, MyNavigation navigation) {
		_hide = hide;
		_visibility = visibility;
		_fwMap = fwMap;
		_navigation = navigation;
	}

	void startGame(boolean iAmRunner) {
		_runner = iAmRunner;
		_watch.start();
	}

	/** The seeker enters now, so the hiding time is over. */
	void timeSync() {
		_watch.set(GameState2.HIDE_ENDTIME * 1000);
	}

	/** The opponent sets out now. */
	void addOponent(OponentStrategy oponent) {
		oponent._startTime = time();
		_oponents.add(oponent);
	}

	void reportLocation(NavPoint location) {
		_me = location;
	}

	/**
	 * Drops each hypothesis that puts an opponent at a navigation point the bot sees (unless the runner sees the
	 * seeker right there); true when any was dropped.
	 */
	boolean reportVisibility(Set<NavPoint> visible) {
		walk(time(), null, null);
		Player seeker = _runner ? _hide.getSeeker() : null;
		NavPoint seekerAt = seeker != null && seeker.isVisible() ? _navigation.getNearestNavPoint(seeker) : null;
		boolean changed = false;
		for (Iterator<OponentStrategy> it = _oponents.iterator(); it.hasNext();) {
			NavPoint at = it.next().peek();
			if (visible.contains(at) && at != seekerAt) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}

	/** The first move of the best line found, or null before the bot has reported where it is. */
	GameState2 getNextState() {
		if (_me == null) {
			return null;
		}
		double now = time();
		walk(now, null, null);
		_best = null;
		search(new GameState2(now, _me, 0), new boolean[_oponents.size()]);
		return _best;
	}

	double time() {
		return _watch.check() / 1000;
	}

	/**
	 * Moves each opponent on as far as it gets by the time; with steps and walked given, notes what to take back.
	 */
	void walk(double time, int[] steps, double[] walked) {
		for (int i = 0; i < _oponents.size(); i++) {
			OponentStrategy o = _oponents.get(i);
			if (walked != null) {
				walked[i] = o._walked;
			}
			double reach = (time - o._startTime) * SPEED;
			while (true) {
				NavPoint from = o.peek();
				o.push(this);
				double step = from.getLocation().getDistance(o.peek().getLocation());
				if (step == 0 || o._walked + step > reach) {
					o.pop(this);
					break;
				}
				o._walked += step;
				if (steps != null) {
					steps[i]++;
				}
			}
		}
	}

	void takeBack(int[] steps, double[] walked) {
		for (int i = 0; i < _oponents.size(); i++) {
			for (int s = 0; s < steps[i]; s++) {
				_oponents.get(i).pop(this);
			}
			_oponents.get(i)._walked = walked[i];
		}
	}

	/** The value of the best line from the state; at depth 0 its first move goes to _best. */
	double search(GameState2 state, boolean[] seen) {
		List<Integer> newlySeen = new ArrayList<Integer>();
		double value = evaluate(state, seen, newlySeen);
		if (state.depth < DEPTH && !isHome(state)) {
			double best = Double.NEGATIVE_INFINITY;
			List<NavPoint> moves = new ArrayList<NavPoint>();
			moves.add(state.me);
			for (NavPointNeighbourLink link : state.me.getOutgoingEdges().values()) {
				moves.add(link.getToNavPoint());
			}
			for (NavPoint next : moves) {
				double seconds = next == state.me ? WAIT : state.me.getLocation().getDistance(next.getLocation()) / SPEED;
				GameState2 child = new GameState2(state.time + seconds, next, state.depth + 1);
				int[] steps = new int[_oponents.size()];
				double[] walked = new double[_oponents.size()];
				walk(child.time, steps, walked);
				double childValue = search(child, seen);
				takeBack(steps, walked);
				if (childValue > best) {
					best = childValue;
					if (state.depth == 0) {
						_best = child;
					}
				}
			}
			value += DISCOUNT * best;
		} else if (!isHome(state)) {
			value -= toGo(state, seen) / SPEED;
		}
		for (int i : newlySeen) {
			seen[i] = false;
		}
		return value;
	}

	/** What the state is worth by itself; the opponents the seeker sees first here are marked in seen. */
	double evaluate(GameState2 state, boolean[] seen, List<Integer> newlySeen) {
		double value = 0;
		double sight = ROUND / _oponents.size();
		for (int i = 0; i < _oponents.size(); i++) {
			NavPoint oponent = _oponents.get(i).peek();
			if (_runner && sees(oponent, state.me)) {
				value -= sight;
			} else if (!_runner && !seen[i] && sees(state.me, oponent)) {
				seen[i] = true;
				newlySeen.add(i);
				value += sight;
			}
		}
		if (_runner && state.cantBeInRestrictedArea() && _hide.isInRestrictedArea(state.me.getLocation(), _restrictedRadius)) {
			value -= ROUND;
		}
		if (isHome(state)) {
			value += ROUND;
		}
		return value;
	}

	boolean isHome(GameState2 state) {
		return _runner && state.seekerCanBeCaptured() && state.me == safeArea();
	}

	/** How far the runner has to the safe area, or the seeker to the nearest opponent it hasn't seen. */
	double toGo(GameState2 state, boolean[] seen) {
		if (_runner) {
			return _fwMap.getDistance(state.me, safeArea());
		}
		double nearest = Double.POSITIVE_INFINITY;
		for (int i = 0; i < _oponents.size(); i++) {
			if (!seen[i]) {
				nearest = Math.min(nearest, _fwMap.getDistance(state.me, _oponents.get(i).peek()));
			}
		}
		return nearest == Double.POSITIVE_INFINITY ? 0 : nearest;
	}

	NavPoint safeArea() {
		return _navigation.getNearestNavPoint(_hide.getSafeArea());
	}

	boolean sees(NavPoint from, NavPoint to) {
		Set<NavPoint> visible = _visibleFrom.get(from);
		if (visible == null) {
			visible = _visibility.getVisibleNavPointsFrom(from);
			_visibleFrom.put(from, visible);
		}
		return visible.contains(to);
	}
}
