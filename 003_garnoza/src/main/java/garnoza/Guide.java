package garnoza;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectAppearedEvent;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectDisappearedEvent;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallPathPlanner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors.StupidStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GlobalChat;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide bot that finds the civilian, talks to it and leads it to the factory.
 */
public class Guide extends UT2004BotModuleController {

    /**
     * The stricked question to ask from guide to civilian to make sure he could see
     * the guide and the path.
     */
    public static final String QUESTION_SEE = "Can you see me?";
    /**
     * If the civilian can see the guide he should reply with this response.
     */
    public static final String ANSWER_SEE_YES = "Yes.";
    /**
     * If the civilian can not see the guide and the path he should reply with this
     * response.
     */
    public static final String ANSWER_SEE_NO = "No.";
    /**
     * The stricked command to stop used by the guide to command another civilian.
     */
    public static final String COMMAND_STOP = "Stop!";
    /**
     * The response to COMMAND_STOP that the agent did stop.
     */
    public static final String ANSWER_STOP_OK = "Okey!";
    /**
     * The stricked command to turn used by the guide to command another civilian.
     */
    public static final String COMMAND_TURN = "Turn!";
    /**
     * The reposonse to the COMMAND_TURN that the agent did turn.
     */
    public static final String ANSWER_TURN_OK = "Turning!";
    /**
     * The stricked command to follow the guide used by the guide to command
     * another civilian.
     */
    public static final String COMMAND_FOLLOW_ME = "Follow me!";
    /**
     * The response to COMMAND_FOLLOW_ME that the agent did start to follow it.
     */
    public static final String ANSWER_FOLLOW_ME_OK = "I'm right behind you!";
    /**
     * Sadly the agent can not start to follow the guide because he can not see it.
     */
    public static final String ANSWER_FOLLOW_ME_CANT_SEE_YOU = "I can't see you, sorry.";
    /**
     * The civilian is angry at being commanded.
     */
    public static final String ANSWER_ANGRY = "Hey, don't boss me around!";
    /**
     * The system could not understand the answer coming from the agent.
     */
    public static final String ANSWER_DONT_UNDERSTAND = "I don't understand you.";
    /**
     * Agent should say this message while it is at factory.
     */
    public static final String AT_FACTORY_MSG = "Cool I'm at factory!";
    /**
     * The duration the bubble will be display in seconds.
     */
    public static final double BUBBLE_FADEOUT = 2.;

    /**
     * Number of navpoints reached while running to a player after which the path
     * to the player is recomputed.
     */
    public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;

    /**
     * If the player is far we might want to check his position in the map.
     * This constant defines the talking distance.
     */
    public static final double TALKING_DISTANCE = 1000.;

    /**
     * Distance in world units below which a visible civilian counts as near.
     */
    public static final double CIVILIAN_NEAR = 300.;

    public static final double CIVILIAN_MOVEMENT_SPEED = 0.65;
    public static final double GUIDE_MOVEMENT_SPEED = 1.0;

    /**
     * The same limit bounds both the civilian and the guide history, so their oldest entries cover
     * a similar span.
     */
    public static final int CIVILIAN_POSITION_HISTORY_LENGTH_MAX = 6;

    /**
     * NavPoints that were already seen or reached; they are taboo for exploration.
     */
    TabooSet<NavPoint> seenNavs;

    /**
     * Filled by the chat listener and drained by handleChat on every logic tick.
     */
    List<String> chat = new ArrayList<String>();

    /**
     * Last seen player position.
     */
    Location previousCivilianLocation = null;
    Player civilian = null;
    boolean civilianIsMoving = false;
    boolean canSeeCivilian = false;

    List<Location> civilianPositionHistory = new ArrayList<Location>();
    /**
     * -1 means no player update has been recorded yet.
     */
    double civilianPositionHistoryTime = -1;

    List<Location> guidePositionHistory = new ArrayList<Location>();

	@Override
    protected void initializePathFinding(UT2004Bot bot) {
        // The Floyd-Warshall planner precomputes paths between all navpoint pairs.
        pathPlanner = new FloydWarshallPathPlanner(bot);
        pathExecutor = new UTPathExecutor(bot);
    }

    /**
     * Here you can setup your bot, subscribe to event listener e.g. that are
     * defined in this Bot's superclass.
     */
	@Override
    public void prepareBot(UT2004Bot bot) {
        seenNavs = new TabooSet<NavPoint>(bot);
        
        // setup stuck detector
        pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));

        // listen on path events
        pathExecutor.addPathListener(new PathExecutorListener() {
			@Override
			public void onEvent(PathEventType eventType) {
				switch(eventType) {
					case PATH_BROKEN:
					case BOT_STUCKED:				pathEventBotStuck(); break;
					case PATH_ELEMENT_REACHED: 		pathEventNavPointReached(); break;
					case TARGET_REACHED: 			pathEventTargetReached(); break;
					default: break;
				}
			}
        });

    }

    /**
     * Here you can modify the initialize command that is used to tweak the bot.
     * For more info check out the Initialize javadoc and the
     * game.ini/UT2004.ini configuration
     */
    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("Guide-Java");
    }

    NavPoint factoryNavPoint;
	
	@Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		// find the navpoint nearest to the factory location
		factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), world.getSingle(GameInfo.class).getFactoryLocation());
		// Starts at full speed; guideCivilian and setCivilianSpeed lower it later.
		config.setSpeedMultiplier(GUIDE_MOVEMENT_SPEED);
	}

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
    }

    /**
     * Updates on the bot itself: marks a navpoint the bot stands on as seen
     * and records the guide's position history.
     */
    @ObjectClassEventListener(eventClass = WorldObjectUpdatedEvent.class, objectClass = Self.class)
    public void eventSelf(WorldObjectUpdatedEvent<Self> event) {
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), info.getLocation());
        // A navpoint only counts as visited when the bot stands within 100 units of it.
        if (nav.getLocation().getDistance(info.getLocation()) < 100) seenNavs.add(nav);
        
        guidePositionHistory.add(event.getObject().getLocation());
        // Keeps at most CIVILIAN_POSITION_HISTORY_LENGTH_MAX entries, dropping the oldest, so
        // index 0 is the oldest sample.
        if (guidePositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) guidePositionHistory.remove(0);
    }

    /**
     * Listener on global chat. If the player talks, the bot might want to know
     * about it.
     *
     * @param event
     */
    @EventListener(eventClass = GlobalChat.class)
    public void eventGlobalChat(GlobalChat event) {
        chat.add(event.getText());
        
        if (event.getText().equalsIgnoreCase(ANSWER_FOLLOW_ME_OK)) {
            // The time is stamped when the message arrives, not when handleChat later processes
            // the queue.
            lastTimeCivilianFollowOk = info.getTime();
        }
    }

    /**
     * Fired when a NavPoint is spotted in the environment.
     *
     * @param event
     */
    @ObjectClassEventListener(objectClass = NavPoint.class, eventClass = WorldObjectAppearedEvent.class)
    public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
        seenNavs.add(event.getObject());
    }

    /**
     * Listener on player that dynamically appeared in the game. If there are more
     * players, it will be called for each one.
     *
     * @param event
     */
    @ObjectClassEventListener(objectClass = Player.class, eventClass = WorldObjectAppearedEvent.class)
    public void eventPlayerAppeared(WorldObjectAppearedEvent<Player> event) {
    	// Player events that arrive before the bot knows its own Self are ignored.
    	if (info.getSelf() == null) return;
        civilian = event.getObject();
        canSeeCivilian = true;
        previousCivilianLocation = null; // so we do not check for civilian movement in first iteration
    }

    /**
     * Listener on known players.
     *
     * @param event
     */
    @ObjectClassEventListener(objectClass = Player.class, eventClass = WorldObjectUpdatedEvent.class)
    public void eventPlayerUpdated(WorldObjectUpdatedEvent<Player> event) {
    	if (info.getSelf() == null) return;
        if (previousCivilianLocation != null) {
            // A move of more than 20 units between two consecutive updates counts as moving. No
            // comparison is made on the first update after the civilian appears.
            civilianIsMoving = previousCivilianLocation.getDistance(event.getObject().getLocation()) > 20;
        }
        previousCivilianLocation = event.getObject().getLocation();
        
        civilianPositionHistory.add(event.getObject().getLocation());
        // Same bounded window as the guide history, oldest entry first.
        if (civilianPositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) civilianPositionHistory.remove(0);
        civilianPositionHistoryTime = info.getTime();
    }

    /**
     * Listener on players that disappeared from the bot's local region.
     *
     * @param event
     */
    @ObjectClassEventListener(objectClass = Player.class, eventClass = WorldObjectDisappearedEvent.class)
    public void eventPlayerDisappeared(WorldObjectDisappearedEvent<Player> event) {
    	if (info.getSelf() == null) return;
        canSeeCivilian = false; 
        civilianIsMoving = false;
        previousCivilianLocation = null; // so we do not check for civilian's last position
    }

    /**
     * At the end of each batch, records a missing civilian position if the civilian
     * was not updated in this batch.
     */
    @EventListener(eventClass=EndMessage.class)
    public void eventEndMessage(EndMessage event) {
        // If no player update arrived in this batch, the timestamp differs from the current time
        // and a null is recorded. Gaps therefore take up history slots and lower the following
        // confidence.
        if (civilianPositionHistoryTime != info.getTime()) {
            civilianPositionHistory.add(null);
            if (civilianPositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) civilianPositionHistory.remove(0);
        }
    }
    
    /**
     * Returns true if there is a navpoint the bot has not seen yet.
     */
    public boolean knowNavPointToExplore() {
        return getNavPointToExplore() != null;
    }

    /**
     * @return true if the player is now visible by the bot
     */
    public boolean canSeePlayer() {
        return getNearestVisiblePlayer() != null;
    }

    /**
     * Returns a random NavPoint of the map.
     *
     * @return
     */
    public NavPoint getRandomNavPoint() {
        return MyCollections.getRandom(world.getAll(NavPoint.class).values());
    }

    /**
     * Nearest NavPoint to the bot.
     *
     * @return
     */
    public NavPoint getNearestNavPoint() {
        return info.getNearestNavPoint();
    }

    /**
     * Returns the nearest NavPoint the bot has not seen yet.
     *
     * @return Null if the bot has seen all NavPoints in the map.
     */
    public NavPoint getNavPointToExplore() {
        // Taboo navpoints are filtered out before picking the nearest. An empty remainder yields
        // null, which knowNavPointToExplore relies on.
        NavPoint nav = DistanceUtils.getNearest(seenNavs.filter(world.getAll(NavPoint.class).values()), info.getLocation());
        if (nav != null) {
            user.info("navpoint to explore: " + nav.getId().getStringId());
            return nav;
        } else {
            user.info("navpoint to explore: NULL");
            return null;
        }
    }

    /**
     * Returns the nearest NavPoint the bot can see in its range.
     *
     * @return
     */
    public NavPoint getNearestVisibleNavPoint() {
        return info.getNearestVisibleNavPoint();
    }

    /**
     * This method will return the Player visible by the bot in it's FOV.
     *
     * @return
     */
    public Player getNearestVisiblePlayer() {
        return players.getNearestVisiblePlayer();
    }

    /**
     * Distance to the nearest visible player.
     *
     * @return distance or Double.MAX_VALUE if no player is visible.
     */
    public double getDistanceToNearestVisiblePlayer() {
        Player player = getNearestVisiblePlayer();
        // Double.MAX_VALUE makes every distance comparison fail when nobody is visible.
        return player == null ? Double.MAX_VALUE : player.getLocation().getDistance(info.getLocation());
    }

    /**
     * Returns true if the nearest visible player is within talking distance.
     *
     * @return
     */
    public boolean isPlayerInTalkingDistance() {
        return getDistanceToNearestVisiblePlayer() < TALKING_DISTANCE;
    }

    /**
     * True while the bot is running to some target.
     *
     * @return
     */
    public boolean isMoving() {
    	return moving;
    }

    public boolean isRunningToPlayer() {
        return runningToPlayer != null;
    }

    public boolean isRunningToNavPoint() {
        return runningToNavPoint != null;
    }

    /**
     * Distance to the current movement target.
     *
     * @return distance or Double.MAX_VALUE if the bot has no target.
     */
    public double getDistanceToTarget() {
    	if (runningToLocation == null) return Double.MAX_VALUE;
    	return runningToLocation.getDistance(info.getLocation());
    }

    /**
     * Returns true if the civilian is visible right now; also resets the follow timeout.
     *
     * @return
     */
    public boolean canSeeCivilian() {
    	// Querying visibility is not side-effect free: a visible civilian refreshes the 1.5 second
    	// follow grace period.
    	if (canSeeCivilian) followTimeout = 1.5;
        return canSeeCivilian;
    }
    
    public boolean isCivilianMoving() {
    	return civilianIsMoving;
    }
    
    /**
     * True if civilian is few meters away from you.
     * @return
     */
    public boolean isCivilianNear() {
    	// Without a met and currently visible civilian the answer is false.
    	if (civilian == null) return false;
    	if (!civilian.isVisible()) return false;
    	return civilian.getLocation().getDistance(info.getLocation()) < CIVILIAN_NEAR;
    }
    
    /**
     * Distance to the nearest visible player.
     */
    public double getDistanceToCivilian() {
    	// Measures to the nearest visible player, which need not be the stored civilian.
    	Player player = getNearestVisiblePlayer();
    	if (player == null) return Double.MAX_VALUE;
    	return player.getLocation().getDistance(info.getLocation());
    }
    
    public boolean canFollowCivilian() {
    	// Visible means followable; otherwise the remaining grace period decides.
    	if (canSeeCivilian()) return true;
    	return followTimeout > 0;
    }
    
    /**
     * Starts far enough in the past that the 10 second window is closed at game start.
     */
    double lastTimeCivilianFollowOk = -100;
    /**
     * Confidence in range 0..1 that the civilian is following the guide.
     * @return
     */
    public double isCivilianFollowing() {
    	if (civilian == null) return 0;
    	
    	// A "follow me OK" reply heard within the last 10 seconds gives full confidence without
    	// looking at the position history.
    	if (info.getTime() - lastTimeCivilianFollowOk < 10) return 1;
    	
    	double confidenceNulls = 1;
    	
    	List<Double> distances = new ArrayList<Double>();
    	for (Location loc : civilianPositionHistory) {
    		if (loc == null) {
    			// Each missing sample lowers confidence by an equal share of the history. With 6
    			// entries all null, six subtractions of 1/6 may leave a tiny rounding remainder
    			// instead of exactly 0, which is why the check below uses 0.01 rather than 0.
    			confidenceNulls -= (1.0/civilianPositionHistory.size());
    			continue;
    		}
    		// Distances are measured against index 0, the oldest guide position still kept. This
    		// needs at least one guide sample; on an empty guide history get(0) throws.
    		distances.add(loc.getDistance(guidePositionHistory.get(0)));
    	}
    	
    	if (confidenceNulls <= 0.01) return 0;
    	
    	if (distances.size() > 1) {
    		double start = distances.get(0);
    		double confidence = 0;
    		// Compares each distance with the one before it, and start tracks the previous sample.
    		// A drop of more than 10 units counts as the civilian closing in.
    		for (int i = 1; i < distances.size(); ++i) {
    			if (distances.get(i) + 10 < start) {
    				confidence += 1.0 / (distances.size() - 1);
    			}
    			start = distances.get(i);
    		}
    		
    		return confidence;
    	} else {
    		// With fewer than two real samples the answer is 0.3, which is below the 0.5 that
    		// guideCivilian needs to head for the factory.
    		return 0.3;
    	}
    }

    /**
     * Called when the bot gets stuck: the target navpoint becomes taboo for a while
     * and the movement is stopped.
     */
    public void pathEventBotStuck() {
		// A navpoint the bot got stuck on becomes taboo for 10 seconds, so exploration picks
		// something else for a while.
		if (runningToNavPoint != null) seenNavs.add(runningToNavPoint, 10);
        stopMovement();
    }

    /**
     * Counter of navpoints still to reach before runToPlayer is called again for the same player.
     */
    int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED; // always after reaching this many navpoints, repath and go

	public void pathEventNavPointReached() {
		
    	if (runningToPlayer != null) {
    		// Counts down once per path element reached while chasing a player. At zero
    		// runToPlayer is called again, but only if the player is still visible.
    		updatePathToPlayerCounter--;
			if (updatePathToPlayerCounter <= 0
					 && runningToPlayer.isVisible()
            ) {
				// clear the target first so the path is recomputed
				Player player = runningToPlayer;
				runningToPlayer = null;
				runToPlayer(player);
			}
    	}
		
	}

    /**
     * Called at the end of path followed; marks the target navpoint as seen
     * and stops the movement.
     */
    public void pathEventTargetReached() {
		// Unlike the stuck case, a reached navpoint stays taboo with no time limit.
		if (runningToNavPoint != null) seenNavs.add(runningToNavPoint);
	    stopMovement();
	}
	
	Location runningToLocation = null;
	boolean moving = false;
	Player runningToPlayer = null;
	NavPoint runningToNavPoint = null;
	
	public void faceCivilian() {
        if (civilian != null) {
            if (civilian.isVisible()) {
                user.info("Turning to civilian.");
                this.move.turnTo(civilian);
            } else {
                user.warning("Civilian is not visible, turning to last known position.");
                this.move.turnTo(civilian.getLocation());
            }
        } else {
            user.severe("Civilian has not been met, can't face it.");
        }
    }
	
	public void setCivilianSpeed() {
    	config.setSpeedMultiplier(CIVILIAN_MOVEMENT_SPEED);
	}
	
	public void setGuideSpeed() {
    	config.setSpeedMultiplier(GUIDE_MOVEMENT_SPEED);
	}

	double followTimeout = 0;
	public void followCivilian() {
		faceCivilian();
		if (canSeeCivilian()) {
			followTimeout = 1.5;
			// Within 200 units a direct move is used instead of a planned path. stopMovement runs
			// first so the path executor does not keep steering.
			if (getDistanceToCivilian() < 200) {
				stopMovement();
				move.moveTo(getNearestVisiblePlayer());
			}
			else {
				runToPlayer(getNearestVisiblePlayer());
			}
		} else {
			// While the civilian is unseen the grace period runs down by the frame time. The guide
			// keeps heading to the last known player until it drops to 0 or below.
			followTimeout -= senses.getTimeDelta();
			if (followTimeout > 0) {
				runToPlayer(civilian);
			}
		}
	}

    public void stopMovement() {
		// Clearing every target field makes isMoving, isRunningToPlayer, isRunningToNavPoint and
		// getDistanceToTarget all report no target afterwards.
		pathExecutor.stop();
        move.stopMovement();
        moving = false;
        runningToLocation = null;
        runningToPlayer = null;
        runningToNavPoint = null;
	}
	
    public void runToNavPoint(NavPoint navPoint) {
    	// Comparison is by reference. Repeated calls with the same navpoint object return without
    	// replanning, so calling this every logic tick is cheap.
    	if (runningToNavPoint == navPoint) return;
    	user.info("Running to navpoint: " + navPoint.getId().getStringId());
		moving = true;
        runningToPlayer = null;
        runningToNavPoint = navPoint;
        runningToLocation = navPoint.getLocation();
		pathExecutor.followPath(pathPlanner.computePath(navPoint));
    }

    public void runToPlayer(Player player) {
    	// Repeated calls with the same player object return immediately without computing a new
    	// path.
    	if (runningToPlayer == player) return;
    	user.info("Running to player: " + player.getId().getStringId());
    	moving = true;
        runningToPlayer = player;
        runningToNavPoint = null;
        // getDistanceToTarget measures to this location, taken when the call is made.
        runningToLocation = player.getLocation();
        // Every new player target restarts the navpoint countdown used in
        // pathEventNavPointReached.
        updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
        pathExecutor.followPath(pathPlanner.computePath(player));
    }

    public void say(String text) {
		body.getCommunication().sendGlobalBubbleMessage(text, BUBBLE_FADEOUT);
    }

    /**
     * Stops the civilian.
     */
    public void commandCivilianStop() {
        user.info("Commanding civilian to stop.");
        say(COMMAND_STOP);
    }

    /**
     * Turns to the guide.
     */
    public void commandCivilianTurn() {
        user.info("Commanding civilian to turn.");
        say(COMMAND_TURN);
    }

    /**
     * Follow the guide!
     */
    public void commandCivilianFollowMe() {
        user.info("Commanding civilian to follow the guide.");
        say(COMMAND_FOLLOW_ME);
    }

    /**
     * Ask the civilian whether he can see the guide.
     */
    public void questionCivilianCanSee() {
        user.info("Asking the civilian whether he can see the guide.");
        say(QUESTION_SEE);
    }

	@Override
	public void botKilled(BotKilled event) {
    	stopMovement();
    	// Forgets the civilian and both histories, so following confidence starts from 0 after
    	// respawn.
    	civilian = null;
    	previousCivilianLocation = null;
    	civilianIsMoving = false;
    	
    	civilianPositionHistory.clear();
    	guidePositionHistory.clear();
	}
	
    public void handleChat() {
        for (String text : chat) {
            if (text.equalsIgnoreCase(ANSWER_ANGRY)) {
                user.info("Civilian is angry.");
                answerAngry();
            } else if (text.equalsIgnoreCase(ANSWER_DONT_UNDERSTAND)) {
                user.info("Civilian don't understand.");
                answerDontUnderstand();
            } else if (text.equalsIgnoreCase(ANSWER_FOLLOW_ME_CANT_SEE_YOU)) {
                user.info("Civilian can't follow the guide, he does not see him.");
                answerCantFollowCantSee();
            } else if (text.equalsIgnoreCase(ANSWER_FOLLOW_ME_OK)) {
                user.info("Civilian starts to follow the guide.");
                answerFollowingOk();
            } else if (text.equalsIgnoreCase(ANSWER_SEE_NO)) {
                user.info("Civilian can't see the guide.");
                answerCantSee();
            } else if (text.equalsIgnoreCase(ANSWER_SEE_YES)) {
                user.info("Civilian can see the guide.");
                answerCanSee();
            } else if (text.equalsIgnoreCase(ANSWER_STOP_OK)) {
                user.info("Civilian stopped.");
                answerStopped();
            } else if (text.equalsIgnoreCase(ANSWER_TURN_OK)) {
                user.info("Civilian turning.");
                answerTurning();
            } else if (text.equalsIgnoreCase(AT_FACTORY_MSG)) {
                user.info("Civilian is at factory.");
                civilianReachedTheFactory();
            } else {
                user.severe("Civilian responded with unknown message.");
            }
        }
        // Each handler overwrites state, so when several messages arrive in one batch the last
        // recognised one decides the state.
        chat.clear();
    }

    public void answerAngry() {
    	exampleAngry();
    }

    public void answerDontUnderstand() {
    	exampleDontUnderstand();
    }

    public void answerCantFollowCantSee() {
    	exampleCantFollowCantSee();
    }

    public void answerFollowingOk() {
    	exampleFollowingOk();
    }

    public void answerCantSee() {
    	exampleCantSee();
    }

    public void answerCanSee() {
    	exampleCanSee();
    }

    public void answerStopped() {
    	exampleStopped();
    }

    public void answerTurning() {
    	exampleTurning();
    }

    public void civilianReachedTheFactory() {
    }

    /**
     * Main logic of the guide.<br/>
     * <br/>
     * a) get close to the player<br/>
     * b) issue stop command<br/>
     * c) ask the player about visibility<br/>
     * d) issue the follow command<br/>
     * e) go to the factory location
     *
     * @throws PogamutException
     */
    @Override
    public void logic() throws PogamutException {
        user.severe("---=== LOGIC ===---");

        user.info("Adrenalines:         " + info.getAdrenaline());
        user.info("Weapon:              " + weaponry.getCurrentWeapon());
        user.info("Ammo:                " + weaponry.getCurrentAmmo());
        user.info("Can see player:      " + canSeePlayer());
        if (isRunningToPlayer()) user.info("Running to player:   " + runningToPlayer.getId().getStringId());
        if (isRunningToNavPoint()) user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        if (isMoving()) user.info("Distance:            " + getDistanceToTarget());
        user.info("--- ACTION SELECTION---");
        handleChat();
        exampleImplementation();
    }
    
    private enum State {
    	SEARCHING, WAITING_ANSWER, STOPPED, NOT_SEE_ME, CAN_SEE_ME, FOLLOWING_ME, ANGRY
    }
    
    private State state = State.SEARCHING;
    
    private double angryTimeOut = 10;

    private void exampleImplementation() {
    	user.info("State: " + state);
    	if (state == State.SEARCHING) {
    		// The talking-distance case is checked first so a nearby visible civilian is stopped
    		// and spoken to rather than chased.
    		if (canSeeCivilian() && isPlayerInTalkingDistance()) {
    			stopMovement();
    			commandCivilianStop();
    			state = State.WAITING_ANSWER;
    		} else if (canSeeCivilian()) {
    			runToPlayer(getNearestVisiblePlayer());
    		} else {
    			if (isRunningToPlayer()) {
    				// do nothing
    			} else if (isRunningToNavPoint()) {
    				// do nothing
    			} else {
    				if (knowNavPointToExplore()) {
    					runToNavPoint(getNavPointToExplore());
    				} else {
    					// Once every navpoint is taboo there is nothing new to explore, so a
    					// random navpoint keeps the bot moving.
    					runToNavPoint(getRandomNavPoint());
    				}
    			}
    		}
    	} else if (state == State.WAITING_ANSWER) {
    		// Losing sight or range while waiting sends the guide back to searching. The search
    		// branch runs in the same tick, and since it never recurses, the recursion stops
    		// there.
    		if (!canSeeCivilian() || !isPlayerInTalkingDistance()) {
    			state = State.SEARCHING;
    			exampleImplementation();
    			return;
    		}
    	} else if (state == State.STOPPED) {
			if (!isCivilianNear()) {
                runToPlayer(civilian);    				
			} else {
    			stopMovement();
    			questionCivilianCanSee();
    			state = State.WAITING_ANSWER;
			}
    	} else if (state == State.NOT_SEE_ME) {
   			commandCivilianTurn();
   			state = State.WAITING_ANSWER;
    	} else if (state == State.CAN_SEE_ME) {
   			commandCivilianFollowMe();
   			state = State.WAITING_ANSWER;
    	} else if (state == State.FOLLOWING_ME) {
    		guideCivilian();
    	} else if (state == State.ANGRY) {
    		// Counts down by frame time. exampleAngry sets it to 5 on every angry reply, so
    		// repeated complaints restart the wait.
    		angryTimeOut -= senses.getTimeDelta();
    		if (angryTimeOut <= 0) {
    			state = State.SEARCHING;
    			exampleImplementation();
    		} else {
    			if (canFollowCivilian()) {
    				followCivilian();
    			} else {
    				state = State.SEARCHING;
    				exampleImplementation();
    			}
    		}
    	}
    	
    }
    
    public void guideCivilian() {
		// Matches the guide's speed multiplier to the civilian's 0.65 while leading.
		config.setSpeedMultiplier(CIVILIAN_MOVEMENT_SPEED);
    	faceCivilian();
		if (!canSeeCivilian()) {
			if (canFollowCivilian()) {
				followCivilian();
			} else {
    			state = State.SEARCHING;
				exampleImplementation();
    		}
		} else if (isCivilianFollowing() > 0.5) {
    		runToNavPoint(factoryNavPoint);
    	} else {
    		state = State.SEARCHING;
			exampleImplementation();
    	}
    }
    
    private void exampleAngry() {
		state = State.ANGRY;
		angryTimeOut = 5;
    }

    private void exampleDontUnderstand() {
    	state = State.SEARCHING;
    }

    private void exampleCantFollowCantSee() {
    	state = State.NOT_SEE_ME;
    }

    private void exampleFollowingOk() {
    	state = State.FOLLOWING_ME;
    }

    private void exampleCantSee() {
    	state = State.NOT_SEE_ME;
    }

    private void exampleTurning() {
    	state = State.STOPPED;
    }

    private void exampleCanSee() {
    	state = State.CAN_SEE_ME;
    }

    private void exampleStopped() {
    	state = State.STOPPED;
    }

    /**
     * Main method that allows the bot to be run in a standalone
     * regime.
     *
     * @param args
     */
    public static void main(String args[]) throws PogamutException {
        new SingleUT2004BotRunner(Guide.class, "Guide").startAgent();
    }

}
