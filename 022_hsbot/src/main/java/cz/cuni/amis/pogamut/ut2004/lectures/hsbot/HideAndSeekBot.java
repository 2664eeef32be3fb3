/*
 * Drives a hide-and-seek bot. Each logic() call perceives (recording opponent sightings and
 * feeding location and visible nav points to Logic2), then tries fixed-priority rules for its role
 * that steer directly and return true. When no rule fires, it follows the states Logic2 predicts
 * and sweeps its view focus. Per-round fields reset in hsRoundStart. Logic2 is built in
 * hsAssignSeeker, which must run before the first tick, because percept reads its watch. Opponent
 * strategies are seeded from dead-end nav points: a seeker seeds them at assignment, a runner when
 * the seeker spawns.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model.VisibilityLocation;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Stop;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.hideandseek.bot.UT2004BotHSController;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSBotState;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.HSGameConfig;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSAssignSeeker;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundStart;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

@AgentScoped
public class HideAndSeekBot extends UT2004BotHSController<UT2004Bot> {
	
	HSGameConfig _config = new HSGameConfig();
	boolean _wasSeekerSpawnedLast; // Last value of
		// HideModule: SeekerSpawned value
	GameState2 _preparedState;
	Logic2 _thinking2;
	/**
	 * Set by percept when Logic2 reports changed visibility; consumed by navigateThroughThinking.
	 */
	boolean _thinkingChanged;
	NavPoint _hidePoint;
	/**
	 * Target of the last myNavigate call, cleared by stopNavigation; isNavigatingTo compares
	 * against it.
	 */
	ILocated _currNavTarget;
	/**
	 * Nav points with exactly one outgoing edge; _closeEndings keeps those from which at most 3
	 * nav points are visible.
	 */
	List<NavPoint> _endings = new LinkedList<NavPoint>();
	List<NavPoint> _closeEndings = new LinkedList<NavPoint>();
	
	Player _contactedOponent;  
	/**
	 * Negative infinity makes secondsFromLastContact infinite until the first sighting, so every
	 * "less than n seconds" test fails.
	 */
	double _lastOponentContact = Double.NEGATIVE_INFINITY;

	/**
	 * Once set, homeIsNearRelativeTo keeps heading to the safe area until the next round start
	 * clears it.
	 */
	boolean _forceSafeAreaRun;
	int _observeIndex = 0;
	
	/**
	 * Shared by all bots in the JVM, so the names run Sly_Fox1, Sly_Fox2 and so on.
	 */
	private static int number = 0;
	
	@Override
	public Initialize getInitializeCommand() {
		return new Initialize().setName("Sly_Fox" + (++number));
	}
	
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
		navigation.getLog().setLevel(Level.WARNING);
				
		for (NavPoint point : navPoints.getNavPoints().values()) {
			
			if (point.getOutgoingEdges().size() == 1) {
				_endings.add(point);				
			}
		}
		
		for (NavPoint point : _endings) {
			Set<NavPoint> visible = visibility.getVisibleNavPointsFrom(point);
			
			if(visible.size() <= 3) {
				_closeEndings.add(point);
			}
		}
	}
	
	public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
		pathExecutor.getLog().setLevel(Level.WARNING);
	}
	
	@Override
	protected void hsRoundStart(HSRoundStart event) {
		navigation.stopNavigation();
		_preparedState = null;
		_currNavTarget = null;
		_lastOponentContact = Double.NEGATIVE_INFINITY;
		_contactedOponent = null;
		_forceSafeAreaRun = false;
		
		// If no close ending is picked, any nav point on the map becomes the hide point.
		_hidePoint = MyCollections.getRandom(_closeEndings);
		if (_hidePoint == null) {
			_hidePoint = MyCollections.getRandom(navPoints.getNavPoints().values());
		}
		
		System.out.println("Round start: " + this);
	}
	
	@Override
	protected void hsAssignSeeker(HSAssignSeeker event, boolean me) {
		// A fresh Logic2 each round. Seeker strategies are added before startGame; a runner adds
		// its own later, in logicRunner.
		_thinking2 = new Logic2(hide, visibility, fwMap, navigation);
		if (me) {
			prepareSeekerThinking();
		}
		_thinking2.startGame(!me);
	}
	
	public void logic() {
		if (hide.isRoundRunning() == false || hide.isMeAlive() == false) {
			return; // Do nothing
		}
		
		if (hide.isMeRunner()) {
			logicRunner();
		} else {
			logicSeeker();
		}
	}

	private void logicRunner() {
		percept();
		
		// Edge detection: seekerSpawnedNow is true only on the first tick after hiding time ends.
		// Across ticks hiding, hiding, over, it fires on the third tick only.
		boolean isSeekerSpawned = hide.isHidingTime() == false;
		boolean seekerSpawnedNow = isSeekerSpawned && _wasSeekerSpawnedLast == false;
		_wasSeekerSpawnedLast = isSeekerSpawned;
		if (seekerSpawnedNow) {
			prepareRunnerThinking();
		}
		
		if (runnerDrives()) {
			return;
		}
		
		navigateThroughThinking();
		observe();
	}
	
	private void logicSeeker() {
		percept();
		
		if (seekerDrives()) {
			return;
		}
		
		navigateThroughThinking();
		observe();
	}
	
	/**
	 * Rules run in priority order and the first that acts wins. Restricted-area avoidance comes
	 * first, and the seeker-relative rules run only after hiding time.
	 */
	private boolean runnerDrives() {
		if (blockRestrictedArea()) {
			return true;
		}
		
		if (spottedEscape()) {
			return true;
		}
		
		if (hide.isHidingTime()) {
			myNavigate(_hidePoint, false, false);
			return true;
		}
		
		if (homeAtFingerTips()) {
			return true;
		}
		
		Player seeker = hide.getSeeker();		
		if (homeIsNearRelativeTo(seeker)) {
			return true;
		}
			
		// Cover or escape is tried only within 2 seconds of last seeing the seeker.
		if (secondsFromLastContact() < 2
				&& takeCoverOrEscape(seeker)) {
			return true;
		}
		
		return false;
	}

	private boolean seekerDrives() {
		if (hide.canCaptureRunner()) {
			Location safeArea = hide.getSafeArea();
			myNavigate(safeArea, false, false);
			log.info("CAN CAPTURE RUNNER!");
			
			return true;
		}
		
		Player visiblePlayer = players.getNearestVisiblePlayer();
		if(visiblePlayer != null) {
			// Picks, among nav points visible from the runner, the one closest to the safe area.
			// The seeker keeps sight of the runner while staying near home.
			Set<NavPoint> observablePointsForPlayer = visibility.getVisibleNavPointsFrom(visiblePlayer);
			NavPoint wayHomeNavPoint = fwMap.getNearestNavPoint(observablePointsForPlayer, getSafeArea());
			
			myNavigate(wayHomeNavPoint, false, false);
			navigation.setFocus(visiblePlayer);
			log.info("Trying to spot runner");
			return true;
		}
		
		// For one second after losing sight, the seeker heads to the last seen player.
		if (secondsFromLastContact() < 1) {
			myNavigate(_contactedOponent, false, false);
			log.info("Oponent disappeared, try to find him.");
			return true;
		}
		
		return false;
	}

	private void percept() {
		// Visibility is sampled from a point half a velocity behind the bot. At location
		// (1000,0,0) moving (400,0,0), it samples (800,0,0).
		Location safeLoc = info.getLocation().sub(info.getVelocity()
				.scale(0.5));
		Set<NavPoint> visibleNavPoints = visibility
				.getVisibleNavPointsFrom(safeLoc);

		if (hide.isMeRunner()) {
			Player seeker = hide.getSeeker();
			if (seeker != null && seeker.isVisible()) {
				// Stored in watch units; secondsFromLastContact divides them by 1000.
				_lastOponentContact = _thinking2._watch.check();
				_contactedOponent = seeker;
			}
		} else {
			Player visible = players.getNearestVisiblePlayer();
			if (visible != null) {
				_lastOponentContact = _thinking2._watch.check();
				_contactedOponent = visible;
			}
		}

		_thinking2.reportLocation(info.getNearestNavPoint());
		if (_thinking2.reportVisibility(visibleNavPoints)) {
			_thinkingChanged = true;
		}
	}

	private void navigateThroughThinking() {
		// A visibility change makes the prepared state stale, so it is dropped and the bot stops,
		// which forces a fresh prediction.
		if (_thinkingChanged) {
			_thinkingChanged = false;
			_preparedState = null;
			stopNavigation();

		}

		boolean canPrepareState = _preparedState == null;
		// The queued state is flushed when idle or within 200 units of the target. Short-circuit
		// evaluation skips targetDistance when not navigating, which is when _currNavTarget can be
		// null.
		boolean canFlushPreparedState = isNavigating() == false
				|| targetDistance() < 200;

		if (canPrepareState) {
			// While moving, the nav point nearest the current target is reported as the location,
			// so the prediction starts from where the bot will arrive.
			if (isNavigating()) {
				NavPoint currNavPoint = navigation
						.getNearestNavPoint(_currNavTarget);
				_thinking2.reportLocation(currNavPoint);
			}
			_preparedState = _thinking2.getNextState();

			if (_preparedState != null) {
				navigation.setContinueTo(_preparedState.me);
			}
		}

		// For example, with a state prepared and the target 150 away, the bot navigates to the
		// state's point and clears it, so the next tick can request another.
		if (canFlushPreparedState && _preparedState != null) {
			myNavigate(_preparedState.me, false, false);
			_preparedState = null;
		}
	}
	
	private void observe() {
		// A 10-tick cycle: values 0–6 use angle 0, values 7–9 use 180.
		int mod = _observeIndex % 10;
		double angle;
		if (mod < 7) {
			angle = 0;
		} else {
			angle = 180;
		}
		
		Location observeVector = new Location(10000, 0, 0).rotateXY(angle);
		Location absoluteVector = info.getLocation().add(observeVector);
		
		// On ticks 7–9, if the safe-area nav point is visible from here but its own visible flag
		// is false, the bot looks at it instead.
		if (visibility.isVisible(getSafeArea()) && getSafeArea().isVisible() == false) {
			if(mod >= 7)
				absoluteVector = getSafeArea().getLocation();
		}
		
		// Angle-0 ticks clear the focus. Index 23 (mod 3) gives null; index 27 (mod 7) gives the
		// rotated point or the safe area.
		if (angle == 0) {
			absoluteVector = null;
		}
		
		navigation.setFocus(absoluteVector);
		
		_observeIndex++;
	}
	
	/**
	 * Returns at once when already navigating to an equal target, so calling every tick does not
	 * restart the path.
	 */
	private void myNavigate(ILocated loc, boolean withStop, boolean withAvoid) {
		if (isNavigatingTo(loc)) {
			return;
		}
		
		ILocated lastNavTarget = _currNavTarget;
		
		if (isNavigating() && withStop) {
			stopNavigation();
			return;
		}

		if (withAvoid) {
			if (lastNavTarget != null) {
				move.dodgeBack(lastNavTarget, false);
			}
		}

		navigation.navigate(loc);
		// Focus is reset here, so callers that face the seeker must call setFocus after
		// myNavigate.
		navigation.setFocus(null);
		_currNavTarget = loc;
		
		System.out.println("Navigating to: " + loc);
	}
	
	private void stopNavigation() {
		act.act(new Stop());
		navigation.stopNavigation();
		act.act(new Stop());	
		// Clearing the target makes isNavigatingTo fail, so the next myNavigate to the same point
		// starts anew.
		_currNavTarget = null;
		
		System.out.println("Stopping navigation");
	}
	
	private boolean isNavigating() {
		return navigation.isNavigating();
	}
	
	private boolean isNavigatingTo(ILocated loc) {
		return isNavigating() && loc.equals(_currNavTarget);
	}
	
	private double targetDistance() {
		return info.getDistance(_currNavTarget);
	}
	
	/**
	 * For example, check 5000 with last contact 3000 gives 2.0 seconds.
	 */
	private double secondsFromLastContact() {
		return (_thinking2._watch.check() - _lastOponentContact) / 1000;
	}
	
	private NavPoint getSafeArea() {
		return navigation.getNearestNavPoint(hide.getSafeArea());
	}
	
	/**
	 * Path distance over the Floyd-Warshall map between the nav points nearest each location.
	 */
	private double getSafeAreaDistance(ILocated loc) {
		NavPoint locNav = navigation.getNearestNavPoint(loc);
		return fwMap.getDistance(getSafeArea(), locNav);
	}

	/**
	 * True when the estimated arrival (now in seconds plus path distance over Logic2.SPEED) falls
	 * after time 13. At 10 seconds, 4 seconds of travel gives 14, so true; 2 seconds gives 12, so
	 * false.
	 */
	private boolean canRunnerGoToSafeArea() {
		double safeAreaDistance = getSafeAreaDistance(info.getLocation());
		double timeToSafeArea = safeAreaDistance / Logic2.SPEED;
		return timeToSafeArea + _thinking2._watch.check() / 1000 > GameState2.RESTRICTED_AREA_ENDTIME;
	}
	
	@Override
	public void botKilled(BotKilled event) {
		stopNavigation();
		navigation.stopNavigation();
	}
	
	public static void main(String[] args) throws PogamutException {
        // wrapped logic for bots executions, suitable to run single bot in single JVM
        new UT2004BotRunner(HideAndSeekBot.class, "HSBot").setMain(true).setLogLevel(Level.WARNING).startAgents(1);
    }

	/**
	 * For each dead end, the seeker adds two hypotheses routed from the safe area: a safe-return
	 * strategy and a get-to-point strategy.
	 */
	private void prepareSeekerThinking() {
		for (NavPoint p : _endings) {
			_thinking2.addOponent(new SafeReturnBackStrategy(getSafeArea(), p, fwMap));
			_thinking2.addOponent(new GetToPointStrategy(getSafeArea(), p, fwMap));
		}
	}
	
	/**
	 * Runs once per round, on the seeker-spawn edge: the clock is synced first, then one pending
	 * strategy is added per dead end.
	 */
	private void prepareRunnerThinking() {
		_thinking2.timeSync();
		for(NavPoint p : _endings) {
			_thinking2.addOponent(new PendingStrategy(getSafeArea(), p, fwMap));
		}
	}
	
	/**
	 * The radius gets a 200-unit margin. While the area is active and the bot is inside it, all
	 * movement stops, and returning true keeps other rules from moving it.
	 */
	private boolean blockRestrictedArea() {
		if (hide.isRestrictedAreaActivated()
				&& hide.isInRestrictedArea(info.getLocation(), _config
						.getRestrictedAreaRadius() + 200)) {
			System.out.println("I shoudln't be here!");
			stopNavigation();
			move.stopMovement();
			return true;
		}
		return false;
	}
	
	private boolean spottedEscape() {
		if (hide.getMyState() == HSBotState.RUNNER_SPOTTED
				&& canRunnerGoToSafeArea()) {
			myNavigate(hide.getSafeArea(), false, false);
			log.info("I'm spotted - getting to safe area");
			return true;
		}
		return false;
	}
	
	private boolean homeIsNearRelativeTo(Player seeker) {
		if (_forceSafeAreaRun) {
			myNavigate(hide.getSafeArea(), false, false);
			navigation.setFocus(seeker);
			log.info("Forced to run to safe area.");
			return true;
		}

		// Compares distances only when the seeker was seen within the last 2 seconds.
		if (seeker == null || secondsFromLastContact() > 2) {
			return false;
		}

		// The seeker gets a 150-unit handicap. At my distance 900 and seeker distance 800, 900 <
		// 950, so the bot runs if the timing test passes.
		double seekerHomeDist = getSafeAreaDistance(seeker) + 150;
		double myHomeDist = getSafeAreaDistance(info.getLocation());

		if (myHomeDist < seekerHomeDist && canRunnerGoToSafeArea()) {
			_forceSafeAreaRun = true;
			myNavigate(hide.getSafeArea(), false, false);
			navigation.setFocus(seeker);
			log.info("Trying to get to safe area before seeker");
			return true;
		}
		return false;
	}

	private boolean takeCoverOrEscape(Player seeker) {
		// Hiding at the nearest cover point from the seeker is preferred; running home is the
		// fallback.
		VisibilityLocation coverPoint = visibility
				.getNearestCoverPointFrom(seeker);
		if (coverPoint != null) {
			myNavigate(coverPoint, false, false);
			navigation.setFocus(seeker);
			log.info("Trying to cover from seeker");
			return true;
		}

		if (canRunnerGoToSafeArea()) {
			myNavigate(hide.getSafeArea(), false, false);
			navigation.setFocus(seeker);
			log.info("Escape from seeker");
			return true;
		}
		return false;
	}
	
	private boolean homeAtFingerTips() {
		Player seeker = hide.getSeeker();

		// Applies only while the seeker is out of sight.
		if (seeker != null && seeker.isVisible()) {
			return false;
		}

		if (getSafeArea().isVisible() && canRunnerGoToSafeArea()) {
			myNavigate(getSafeArea(), false, false);
			log.info("Having home at finger tips.");
			return true;
		}
		return false;
	}
}
