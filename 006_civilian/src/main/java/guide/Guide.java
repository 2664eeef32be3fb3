/*
 * Runs an Unreal Tournament 2004 guide bot. The bot searches the map for a player it treats as the
 * civilian, talks to it through global bubble chat, and leads it to the navpoint nearest the
 * factory. Event listeners record what the world reports: seen navpoints go into a taboo set, and
 * they also track civilian visibility and motion, bounded position histories for both bots, and
 * incoming chat lines. Each logic() tick first replays queued chat, whose recognized replies set
 * the state, then runs the state machine in exampleImplementation. Movement goes through
 * runToNavPoint and runToPlayer, which record the current target in fields that stopMovement and
 * the path-executor callbacks clear or refresh.
 */
package guide;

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

public class Guide extends UT2004BotModuleController {

    /**
     * Phrases sent to or expected from the civilian; handleChat matches replies against these with
     * equalsIgnoreCase, so the civilian's wording must agree apart from letter case.
     */
    public static final String QUESTION_SEE = "Can you see me?";
    public static final String ANSWER_SEE_YES = "Yes.";
    public static final String ANSWER_SEE_NO = "No.";
    public static final String COMMAND_STOP = "Stop!";
    public static final String ANSWER_STOP_OK = "Okey!";
    public static final String COMMAND_TURN = "Turn!";
    public static final String ANSWER_TURN_OK = "Turning!";
    public static final String COMMAND_FOLLOW_ME = "Follow me!";
    public static final String ANSWER_FOLLOW_ME_OK = "I'm right behind you!";
    public static final String ANSWER_FOLLOW_ME_CANT_SEE_YOU = "I can't see you, sorry.";
    public static final String ANSWER_ANGRY = "Hey, don't boss me around!";
    public static final String ANSWER_DONT_UNDERSTAND = "I don't understand you.";
    public static final String AT_FACTORY_MSG = "Cool I'm at factory!";

    /**
     * Fadeout passed to sendGlobalBubbleMessage for every line the guide says.
     */
    public static final double BUBBLE_FADEOUT = 2.0;
    /**
     * While chasing a player, the path is replanned after this many path elements have been
     * reached; see pathEventNavPointReached.
     */
    public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
    /**
     * The nearest visible player must be strictly closer than this before the guide issues
     * commands.
     */
    public static final double TALKING_DISTANCE = 1000;
    /**
     * Read only by isCivilianNear.
     */
    public static final double CIVILIAN_NEAR = 500;

    /**
     * While guiding, guideCivilian drops to the civilian multiplier; botInitialized starts the bot
     * at the guide multiplier.
     */
    public static final double CIVILIAN_MOVEMENT_SPEED = 0.65;
    public static final double GUIDE_MOVEMENT_SPEED = 1;

    /**
     * Cap for both position histories; once a list exceeds it the oldest entry is removed, so each
     * holds at most six entries.
     */
    public static final int CIVILIAN_POSITION_HISTORY_LENGTH_MAX = 6;

    /**
     * Taboo navpoints, which getNavPointToExplore filters out. Entries are added when the bot
     * passes within 100 units of a navpoint, when a navpoint appears, when a navigation target is
     * reached, and (for a limited time) when movement gets stuck.
     */
    TabooSet<NavPoint> seenNavs;

    /**
     * States of the conversation machine in exampleImplementation; the example* methods called
     * from handleChat move it between them.
     */
    private enum State {

        SEARCHING, WAITING_ANSWER, STOPPED, NOT_SEE_ME, CAN_SEE_ME, FOLLOWING_ME, ANGRY
    }
    /**
     * Chat texts queued by eventGlobalChat and drained by handleChat once per logic tick.
     */
    List<String> chat = new ArrayList<String>();
    /**
     * Reset to null on appear, disappear and death, so the first update afterwards sets a baseline
     * instead of computing movement against a stale position.
     */
    Location previousCivilianLocation = null;
    Player civilian = null;
    boolean civilianIsMoving = false;
    boolean canSeeCivilian = false;
    /**
     * Sliding window of civilian positions: one entry per Player update, plus a null for each
     * update batch in which the civilian was not reported.
     */
    List<Location> civilianPositionHistory = new ArrayList<Location>();
    /**
     * Game time of the last civilian update; eventEndMessage compares it with the current time to
     * tell whether this batch contained one.
     */
    double civilianPositionHistoryTime = -1;
    List<Location> guidePositionHistory = new ArrayList<Location>();
    /**
     * Navpoint nearest the factory, found once in botInitialized and used as the destination while
     * guiding.
     */
    NavPoint factoryNavPoint;

    @Override
    protected void initializePathFinding(UT2004Bot bot) {
        // Floyd-Warshall computes shortest paths between all pairs of navpoints, so the later
        // computePath calls need no per-request search.
        pathPlanner = new FloydWarshallPathPlanner(bot);
        pathExecutor = new UTPathExecutor(bot);
    }

    @Override
    public void prepareBot(UT2004Bot bot) {
        seenNavs = new TabooSet<NavPoint>(bot);

        // Stuck reports from this detector reach the listener below as BOT_STUCKED events.
        pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));

        // Translates path events into the three pathEvent* handlers; any other event type is
        // ignored.
        pathExecutor.addPathListener(new PathExecutorListener() {
            @Override
            public void onEvent(PathEventType eventType) {
                switch (eventType) {
                    case TARGET_REACHED:
                        pathEventTargetReached();
                        break;
                    case PATH_ELEMENT_REACHED:
                        pathEventNavPointReached();
                        break;
                    // A broken path and a stuck bot are handled the same way: the target is made
                    // temporarily taboo and movement stops.
                    case PATH_BROKEN:
                    case BOT_STUCKED:
                        pathEventBotStuck();
                        break;
                }
            }
        });



    }

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("Guide");
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Reads GameInfo from the world view rather than the gameInfo parameter, and picks the
        // navpoint closest to its factory location.
        factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), world.getSingle(GameInfo.class).getFactoryLocation());

        config.setSpeedMultiplier(GUIDE_MOVEMENT_SPEED);
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
    }

    /**
     * On each update of the bot's own state, the nearest navpoint is marked as seen once the bot
     * is within 100 units of it, and the bot's location is appended to its history.
     */
    @ObjectClassEventListener(eventClass = WorldObjectUpdatedEvent.class, objectClass = Self.class)
    public void eventSelf(WorldObjectUpdatedEvent<Self> event) {
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), info.getLocation());
        if (nav.getLocation().getDistance(info.getLocation()) < 100) {
            seenNavs.add(nav);
        }

        // SAVE GUIDE POSITION HISTORY
        guidePositionHistory.add(event.getObject().getLocation());
        // Trims to the cap; with one add per update, at most one removal is ever needed.
        if (guidePositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) {
            guidePositionHistory.remove(0);
        }
    }

    /**
     * Every chat line is queued. A follow confirmation is also timestamped here, so
     * isCivilianFollowing sees it on the next tick even before the state machine reacts.
     */
    @EventListener(eventClass = GlobalChat.class)
    public void eventGlobalChat(GlobalChat event) {
        chat.add(event.getText());
        // MARK LAST TIME CIVILIAN CONFIRMED FOLLOWING
        if (event.getText().equalsIgnoreCase(ANSWER_FOLLOW_ME_OK)) {
            lastTimeCivilianFollowOk = info.getTime();
        }
    }

    /**
     * A navpoint becomes taboo as soon as it comes into view. Exploration therefore heads for
     * navpoints not yet seen, not merely ones not yet visited.
     */
    @ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass = NavPoint.class)
    public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
        seenNavs.add(event.getObject());
    }

    /**
     * Any player that appears is taken as the civilian, and a later appearance overwrites the
     * reference.
     */
    @ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass = Player.class)
    public void eventPlayerAppeared(WorldObjectAppearedEvent<Player> event) {
        civilian = event.getObject();
        canSeeCivilian = true;
        previousCivilianLocation = null;
    }

    /**
     * For each civilian update, movement is detected against the previous position and the
     * position is appended to the bounded history.
     */
    @ObjectClassEventListener(eventClass = WorldObjectUpdatedEvent.class, objectClass = Player.class)
    public void eventPlayerUpdated(WorldObjectUpdatedEvent<Player> event) {
        // PLAYER CHANGED LOCATION
        if (previousCivilianLocation != null) {
            // Moving means displaced by more than 20 units since the last update; a 15-unit step
            // gives false, a 25-unit step gives true.
            civilianIsMoving = previousCivilianLocation.getDistance(event.getObject().getLocation()) > 20;
        }
        previousCivilianLocation = event.getObject().getLocation();

        // SAVE CIVILIAN POSITION HISTORY
        civilianPositionHistory.add(event.getObject().getLocation());
        if (civilianPositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) {
            civilianPositionHistory.remove(0);
        }
        civilianPositionHistoryTime = info.getTime();
    }

    /**
     * The civilian reference is kept after it disappears, so faceCivilian and followCivilian can
     * still use its last known location.
     */
    @ObjectClassEventListener(eventClass = WorldObjectDisappearedEvent.class, objectClass = Player.class)
    public void eventPlayerDisappeared(WorldObjectDisappearedEvent<Player> event) {
        canSeeCivilian = false;
        civilianIsMoving = false;
        previousCivilianLocation = null;
    }

    /**
     * An EndMessage closes each batch of world updates. If no Player update carried the current
     * time, a null is recorded, so the history also counts ticks without sight.
     */
    @EventListener(eventClass = EndMessage.class)
    public void eventEndMessage(EndMessage event) {
        // NO CIVILIAN UPDATE IN THIS BATCH, RECORD IT AS UNKNOWN POSITION
        if (civilianPositionHistoryTime != info.getTime()) {
            civilianPositionHistory.add(null);
            if (civilianPositionHistory.size() > CIVILIAN_POSITION_HISTORY_LENGTH_MAX) {
                civilianPositionHistory.remove(0);
            }
        }

    }

    // --- PREDICATES ---

    /**
     * Is there known navpoint to explore?
     *
     * @return
     */
    public boolean knowNavPointToExplore() {
        // Delegates to getNavPointToExplore, which logs its result, so each call produces a log
        // line.
        if (getNavPointToExplore() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Can see any player?
     *
     * @return
     */
    public boolean canSeePlayer() {
        // True for any visible player, not only the stored civilian.
        if (getNearestVisiblePlayer() != null) {
            return true;
        } else {
            return false;
        }
    }

    // --- HELP METHODS ---
    /**
     * Gives the random navpoint.
     *
     * @return
     */
    public NavPoint getRandomNavPoint() {
        // Chooses among all navpoints, taboo or not. It is used only when every navpoint is taboo.
        return MyCollections.getRandom(world.getAll(NavPoint.class).values());
    }

    /**
     * Returns the nearest navpoint. Might return NULL!
     *
     * @return
     */
    public NavPoint getNearestNavPoint() {
        return info.getNearestNavPoint();
    }

    /**
     * Returns one of the unexplored navpoints.
     *
     * @return
     */
    public NavPoint getNavPointToExplore() {
        // Nearest navpoint not in the taboo set, measured from the bot's location; null when every
        // navpoint is taboo.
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
     * Returns the nearest visible navpoint. Might return NULL!
     *
     * @return
     */
    public NavPoint getNearestVisibleNavPoint() {
        return info.getNearestVisibleNavPoint();
    }

    /**
     * Returns the nearest visible player. Might return NULL!
     *
     * @return
     */
    public Player getNearestVisiblePlayer() {
        return players.getNearestVisiblePlayer();
    }

    /**
     * Distance to nearest visible player or {@link Double#MAX_VALUE} if no
     * player is visible.
     *
     * @return
     */
    public double getDistanceToNearestVisiblePlayer() {
        Player player = getNearestVisiblePlayer();
        // Double.MAX_VALUE acts as a sentinel, so every "closer than" test fails when no player is
        // visible.
        return player == null ? Double.MAX_VALUE : player.getLocation().getDistance(info.getLocation());
    }

    /**
     * player is in talking distance?
     *
     * @return
     */
    public boolean isPlayerInTalkingDistance() {
        if (getDistanceToNearestVisiblePlayer() < TALKING_DISTANCE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine whether bot is currently moving.
     *
     * @return
     */
    public boolean isMoving() {
        // Set by runToNavPoint and runToPlayer; cleared only by stopMovement.
        return moving;
    }

    /**
     * Determine whether bot is currently running to some player.
     *
     * @return
     */
    public boolean isRunningToPlayer() {
        if (runningToPlayer != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine whether bot is currently running to some navpoint.
     *
     * @return
     */
    public boolean isRunningToNavPoint() {
        if (runningToNavPoint != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the distance to the target (either player, navpoint, or location)
     * to which the bot is currently moving. If the bot is not moving,
     * {@link Double#MAX_VALUE} is returned.
     *
     * @return
     */
    public double getDistanceToTarget() {
        // runningToLocation is captured when a run starts. For a player it stays at where the
        // player was then, until a replan or a new run updates it.
        if (runningToLocation == null) {
            return Double.MAX_VALUE;
        } else {
            return runningToLocation.getDistance(info.getLocation());
        }
    }

    /**
     * Can see Civilian?
     *
     * @return
     */
    public boolean canSeeCivilian() {
        // Besides answering, this re-arms followTimeout to 1.5 whenever the civilian is visible,
        // so each visible call renews the grace period used by canFollowCivilian and
        // followCivilian.
        if (canSeeCivilian) {
            followTimeout = 1.5;
        }
        return canSeeCivilian;
    }

    /**
     * Civilian moved from the last update?
     *
     * @return
     */
    public boolean isCivilianMoving() {
        return civilianIsMoving;
    }

    /**
     * Determines whether civilian is very near to the user.
     *
     * @return
     */
    public boolean isCivilianNear() {
        // Null or invisible civilian gives false; otherwise the bot must be strictly within 500
        // units of it.
        return (civilian == null) ? false : (!civilian.isVisible()) ? false : civilian.getLocation().getDistance(info.getLocation()) < CIVILIAN_NEAR;
    }

    /**
     * Gives distance from user to nearest visible Civilian. Returns
     * {@link Double#MAX_VALUE} if no Civilian is visible.
     *
     * @return distance from user to nearest visible Civilian or
     * {@link Double#MAX_VALUE} if no Civilian is visible.
     */
    public double getDistanceToCivilian() {
        // Measures to the nearest visible player, not to the stored civilian reference.
        Player player = getNearestVisiblePlayer();
        if (player == null) {
            return Double.MAX_VALUE;
        } else {
            return player.getLocation().getDistance(info.getLocation());
        }
    }
    /**
     * Starts 100 below zero so the ten-unit confirmation window in isCivilianFollowing cannot
     * match before any confirmation arrives.
     */
    double lastTimeCivilianFollowOk = -100;

    /**
     * Following?
     *
     * @return
     */
    public double isCivilianFollowing() {
        // Returns a confidence from 0 to 1. It is 0 with no civilian and 1 within ten time units
        // of a spoken confirmation. Otherwise each null history entry costs 1/size, and an
        // all-null history gives 0. The result is the fraction of successive steps in which the
        // civilian's distance to the oldest recorded guide position shrank by more than 10. For
        // example, distances 300, 280, 285, 260 shrink on two of three steps, giving about 0.67.
        if (civilian == null) {
            return 0;
        }

        if (this.info.getTime() - lastTimeCivilianFollowOk < 10) {
            return 1;
        }

        double confidenceNulls = 1;

        List<Double> distances = new ArrayList<Double>();
        for (Location loc : civilianPositionHistory) {
            // LOST PLAYER...

            if (loc == null) {
                // With six entries all null, six subtractions of 1/6 leave about 0; the 0.01
                // threshold absorbs floating-point rounding.
                confidenceNulls -= 1.0 / civilianPositionHistory.size();
                continue;
            }
            // Every distance uses the same reference point, the oldest guide position kept. This
            // relies on eventSelf having recorded at least one position.
            distances.add(loc.getDistance(guidePositionHistory.get(0)));
        }

        if (confidenceNulls <= 0.01) {
            return 0;
        }


        if (distances.size() > 1) {
            double start = distances.get(0);
            double confidence = 0;
            for (int i = 1; i < distances.size(); ++i) {
                // The 10-unit margin keeps jitter from counting as approach: 300 then 295 does not
                // count, while 300 then 285 does.
                if (distances.get(i) + 10 < start) {
                    confidence += 1.0 / (distances.size() - 1);
                }
                start = distances.get(i);
            }

            return confidence;
        } else {
            // With a single usable distance there is no step to judge, so a fixed neutral value is
            // returned.
            return 0.3;
        }
    }

    // --- EVENTS ---
    /**
     * Called when the path is stuck.
     */
    public void pathEventBotStuck() {
        // BOT HAS BEEN STUCK
        if (runningToNavPoint != null) {
            // The overload with 10 makes the navpoint taboo only temporarily, so exploration skips
            // it for now but may choose it again later.
            seenNavs.add(runningToNavPoint, 10);
        }
        stopMovement();
    }
    /**
     * Counts down the path elements left before the next replan toward runningToPlayer.
     */
    int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;

    /**
     * Called when navpoint is reached.
     */
    public void pathEventNavPointReached() {
        // BOT HAS REACHED SOME NAVPOINT
        if (runningToPlayer != null) {
            // Once the count reaches zero, each further element reached while the player is
            // invisible retries the replan, because the counter is reset only inside runToPlayer.
            --updatePathToPlayerCounter;
            if (updatePathToPlayerCounter <= 0) {
                if (runningToPlayer.isVisible()) {
                    // clear the target first so the path is recomputed
                    Player player = runningToPlayer;
                    runningToPlayer = null;
                    runToPlayer(player);
                }
            }
        }
    }

    /**
     * Called when navigation target is reached.
     */
    public void pathEventTargetReached() {
        // Unlike the stuck case, a reached navpoint is made taboo with no timeout.
        if (runningToNavPoint != null) {
            seenNavs.add(runningToNavPoint);
        }

        stopMovement();
    }
    // --- MOVEMENT ---
    Location runningToLocation = null;
    /**
     * At most one of runningToPlayer and runningToNavPoint is non-null, because each run method
     * clears the other; stopMovement clears all four fields.
     */
    boolean moving = false;
    Player runningToPlayer = null;
    NavPoint runningToNavPoint = null;

    /**
     * Turns to the civilian, or to its last known position if it is not visible.
     */
    public void faceCivilian() {
        if (civilian != null) {
            if (civilian.isVisible()) {
                user.info("Turning to civilian.");
                move.turnTo(civilian);
            } else {
                user.warning("Civilian is not visible, turning to last known position.");
                // An invisible player's location is the last one the world view received.
                move.turnTo(civilian.getLocation());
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

    /**
     * Stops bot movement.
     */
    public void stopMovement() {
        // Both stops are needed, because followCivilian can issue a direct move.moveTo that
        // bypasses the path executor.
        pathExecutor.stop();
        move.stopMovement();
        moving = false;
        runningToLocation = null;
        runningToPlayer = null;
        runningToNavPoint = null;
    }

    /**
     * Runs to the given navpoint.
     *
     * @param navPoint
     */
    public void runToNavPoint(NavPoint navPoint) {
        // Comparison by reference: repeated calls with the same navpoint, such as guideCivilian's
        // call every tick, do not replan.
        if (runningToNavPoint == navPoint) {
            return;
        }
        user.info("Running to navpoint: " + navPoint.getId().getStringId());
        moving = true;
        runningToPlayer = null;
        runningToNavPoint = navPoint;
        runningToLocation = navPoint.getLocation();
        pathExecutor.followPath(pathPlanner.computePath(navPoint));
    }

    /**
     * Runs to the given player.
     *
     * @param player
     */
    public void runToPlayer(Player player) {
        // Comparison by reference, so calling again for the same Player object is a no-op;
        // pathEventNavPointReached nulls the field to force a replan.
        if (runningToPlayer == player) {
            return;
        }
        user.info("Running to player: " + player.getId().getStringId());
        moving = true;
        runningToPlayer = player;
        runningToNavPoint = null;
        runningToLocation = player.getLocation();
        // A fresh run restarts the replan countdown at its full value.
        updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
        pathExecutor.followPath(pathPlanner.computePath(player));
    }

    // --- RESERVED ACTIONS ---
    public void say(String text) {
        // Global bubble messages are what the civilian reads; its replies come back through
        // eventGlobalChat.
        body.getCommunication().sendGlobalBubbleMessage(text, BUBBLE_FADEOUT);
    }

    public void commandCivilianStop() {
        user.info("Commanding civilian to stop.");
        say(COMMAND_STOP);
    }

    public void commandCivilianTurn() {
        user.info("Commanding civilian to turn.");
        say(COMMAND_TURN);
    }

    public void commandCivilianFollowMe() {
        user.info("Commanding civilian to follow the guide.");
        say(COMMAND_FOLLOW_ME);
    }

    public void questionCivilianCanSee() {
        user.info("Asking the civilian whether he can see the guide.");
        say(QUESTION_SEE);
    }

    // --------- EVENTS --------------
    @Override
    public void botKilled(BotKilled event) {
        // Dropping the civilian reference forces the search to meet it again after respawn; both
        // histories restart empty.
        stopMovement();
        civilian = null;
        previousCivilianLocation = null;
        civilianIsMoving = false;
        civilianPositionHistory.clear();
        guidePositionHistory.clear();
    }

    /**
     * Queued lines are processed in arrival order. Each recognized reply overwrites the state, so
     * the last reply in a tick decides it; unrecognized texts are only logged.
     */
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

        // Clearing after the loop ensures each line is handled exactly once.
        chat.clear();
    }

    // ---------- ANSWERS -------------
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
     * Main bot logic.
     *
     * @throws PogamutException
     */
    @Override
    public void logic() throws PogamutException {
        // The log block only reports status; action selection starts at handleChat.
        user.severe("---=== LOGIC ===---");
        user.info("Adrenalines:         " + info.getAdrenaline());
        user.info("Weapon:              " + weaponry.getCurrentWeapon());
        user.info("Ammo:                " + weaponry.getCurrentAmmo());
        user.info("Can see player:      " + canSeePlayer());
        if (isRunningToPlayer()) {
            user.info("Running to player:   " + runningToPlayer.getId().getStringId());
        }
        if (isRunningToNavPoint()) {
            user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        }
        if (isMoving()) {
            user.info("Distance:            " + getDistanceToTarget());
        }
        user.info("--- ACTION SELECTION---");

        // Chat runs before the state machine, so replies from the last tick take effect in this
        // one.
        handleChat();

        exampleImplementation();
    }
    /**
     * Conversation state. It begins searching, and also returns to SEARCHING after a loss or a
     * calm-down.
     */
    private State state = State.SEARCHING;
    /**
     * Overwritten with 5 by exampleAngry each time the civilian complains, so this initial 10 is
     * never counted down.
     */
    private double angryTimeOut = 10;

    /**
     * One step of the conversation machine. Transitions back to SEARCHING call the method again at
     * once, so searching starts in the same tick. Command states send one line and then wait in
     * WAITING_ANSWER, which handleChat leaves when the next reply arrives.
     */
    private void exampleImplementation() {
        user.info("State: " + state);
        if (state == State.SEARCHING) {
            // The distance check uses the nearest visible player, which is assumed here to be the
            // civilian.
            if (canSeeCivilian() && isPlayerInTalkingDistance()) {
                // player is inside talking distance
                stopMovement();
                commandCivilianStop();
                state = State.WAITING_ANSWER;
            } else if (canSeeCivilian()) {
                // Repeated calls with the same Player object keep the current path because
                // runToPlayer returns early.
                runToPlayer(getNearestVisiblePlayer());
            } else {
                // no available visible player;
                if (isRunningToPlayer() || isRunningToNavPoint()) {
                    // dont change path
                } else {
                    // Prefers the nearest unseen navpoint and falls back to a random one only when
                    // all are taboo.
                    if (knowNavPointToExplore()) {
                        runToNavPoint(getNavPointToExplore());
                    } else {
                        runToNavPoint(getRandomNavPoint());
                    }
                }
            }
        } else if (state == State.WAITING_ANSWER) {
            if (canSeeCivilian() && isPlayerInTalkingDistance()) {
                // dont change anything
            } else {
                // we lost player, go back to searching
                state = State.SEARCHING;
                exampleImplementation();
            }
        } else if (state == State.STOPPED) {
            // The STOPPED, NOT_SEE_ME and CAN_SEE_ME states each send one line and then wait for
            // the reply.
            questionCivilianCanSee();
            state = State.WAITING_ANSWER;
        } else if (state == State.NOT_SEE_ME) {
            commandCivilianTurn();
            state = State.WAITING_ANSWER;
        } else if (state == State.CAN_SEE_ME) {
            commandCivilianFollowMe();
            state = State.WAITING_ANSWER;
        } else if (state == State.FOLLOWING_ME) {

            guideCivilian();

        } else if (state == State.ANGRY) {
            // Counts down by real elapsed time per tick; while angry, the guide keeps trailing the
            // civilian if it can.
            angryTimeOut -= senses.getTimeDelta();
            if (angryTimeOut <= 0) {
                //calm
                state = State.SEARCHING;
                exampleImplementation();
            } else {
                if (canFollowCivilian()) {
                    followCivilian();
                } else {
                    // go away from him :-)
                    state = State.SEARCHING;
                    exampleImplementation();
                }
            }

        }
    }

    /**
     * Runs each tick while the civilian is following. The guide walks at civilian speed toward the
     * factory while facing the civilian. If the follow confidence drops, it restarts the
     * conversation while the civilian is visible, chases it during the grace period, or gives up.
     */
    public void guideCivilian() {
        config.setSpeedMultiplier(CIVILIAN_MOVEMENT_SPEED);
        faceCivilian();

        // civilian follows, lead it to the factory
        if (isCivilianFollowing() > 0.5) {
            // Called every tick, but it replans only the first time because runToNavPoint compares
            // the target by reference.
            runToNavPoint(factoryNavPoint);
        } else if (canSeeCivilian()) {
            // The immediate re-run finds the civilian visible and, if it is in range, stops and
            // commands again.
            state = State.SEARCHING;
            exampleImplementation();
            // we have lost the civilian...
        } else if (canFollowCivilian()) {
            followCivilian();
        } else {
            // No immediate re-run here: searching resumes on the next tick.
            state = State.SEARCHING;
        }
    }
    /**
     * Grace period for chasing an unseen civilian, counted down in followCivilian and re-armed to
     * 1.5 by every canSeeCivilian() call that finds the civilian visible.
     */
    double followTimeout = 0;

    /**
     * The canSeeCivilian() call also re-arms followTimeout when it returns true.
     */
    public boolean canFollowCivilian() {
        if (canSeeCivilian()) {
            return true;
        }

        if (followTimeout > 0) {
            return true;
        }
        return false;

    }

    /**
     * When the civilian is visible, the guide keeps close behind it. It uses a direct move within
     * 200 units and a planned path beyond that. Unseen, it keeps heading for the last known
     * position while time remains; with a delta of 0.25, 1.5 allows five more ticks of chasing.
     */
    public void followCivilian() {
        faceCivilian();
        if (canSeeCivilian()) {
            followTimeout = 1.5;
            if (getDistanceToCivilian() < 200) {
                stopMovement();
                move.moveTo(getNearestVisiblePlayer());
            } else {
                runToPlayer(getNearestVisiblePlayer());
            }
        } else {
            followTimeout -= senses.getTimeDelta();
            if (followTimeout > 0) {
                runToPlayer(civilian);
            }
        }
    }

    // --------- EXAMPLES (UNTIL SET UP) ----------
    private void exampleAngry() {
        // Each complaint restarts the angry period at 5 time units.
        state = State.ANGRY;
        angryTimeOut = 5;
    }

    private void exampleDontUnderstand() {
        state = State.SEARCHING;
    }

    /**
     * Both "can't see you" replies, to a follow command or to the question, lead to a turn
     * command.
     */
    private void exampleCantFollowCantSee() {
        state = State.NOT_SEE_ME;
    }

    private void exampleFollowingOk() {
        state = State.FOLLOWING_ME;
    }

    private void exampleCantSee() {
        state = State.NOT_SEE_ME;
    }

    /**
     * A turning reply is treated like a stop, so the next tick asks again whether the civilian can
     * see the guide.
     */
    private void exampleTurning() {
        state = State.STOPPED;
    }

    private void exampleCanSee() {
        state = State.CAN_SEE_ME;
    }

    private void exampleStopped() {
        state = State.STOPPED;
    }

    // ------- MAIN METHOD -----------------
    public static void main(String[] args) throws PogamutException {
        // Launches a single Guide bot through the runner.
        new SingleUT2004BotRunner(Guide.class, "Guide").startAgent();
    }
}
