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
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors.StupidStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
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
 * A UT2004 bot that directs a civilian through global chat phrases. Incoming replies must match
 * the answer constants exactly, ignoring case, or they are treated as unknown.
 */
public class Guide extends UT2004BotModuleController {

    /**    GUIDE PROTOCOL    **/
    public static final String QUESTION_SEE = "Can you see me?";
    public static final String ANSWER_SEE_YES = "Yes.";
    public static final String ANSWER_SEE_NO = "No.";

    public static final String COMMAND_STOP = "Stop!"; // (stop/freeze)
    public static final String ANSWER_STOP_OK = "Okey!";

    public static final String COMMAND_TURN = "Turn!"; // (looks around)
    public static final String ANSWER_TURN_OK = "Turning!";

    public static final String COMMAND_FOLLOW_ME = "Follow me!";
    public static final String ANSWER_FOLLOW_ME_OK = "I'm right behind you!";
    public static final String ANSWER_FOLLOW_ME_CANT_SEE_YOU = "I can't see you, sorry.";

    public static final String ANSWER_ANGRY = "Hey, don't boss me around!";
    public static final String SAY_CANT_SEE_YOU = "I've lost you!";

    public static final String ANSWER_DONT_UNDERSTAND = "I don't understand you.";

    public static final String AT_FACTORY_MSG = "Cool I'm at factory!";
    
    /**    BUBBLE FADEOUT */
    public static final double BUBBLE_FADEOUT = 2.0; // seconds
    
    /**
     * Guide will update the path to player after reaching N navigation points.
     */
    public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
    
    /**
     * Maximal distance for vocal communication (could talk in this distance without shouting).
     */
    public static final double TALKING_DISTANCE = 1000;

    /** keeps track of all navpoints seen */
    TabooSet<NavPoint> seenNavs;
        
    /**
     * Represents a chat history.
     */
    List<String> chat = new ArrayList<String>();
    
    /**
     * Previous observed location of the player (or null, if he hasn't been seen yet).
     */
    Location previousCivilianLocation = null;
    
    /**
     * Returns TRUE if the previously observed player is moving.
     */
    boolean civilianIsMoving = false;
    
    /**
     * Whether the guide can see the civilian.
     */
    boolean canSeeCivilian = false;
        
    /**
     * Called during the bot construction.
     * @param bot
     */
    @Override
    public void prepareBot(UT2004Bot bot) {
        seenNavs = new TabooSet<NavPoint>(bot);                
        // ADD THE STUCK DETECTOR
        pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));
        
        // Only arrival, element-reached and stuck events are acted on; all other path events are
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
				case BOT_STUCKED:
					pathEventBotStuck();
					break;
				default:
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
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
    }

    @EventListener(eventClass=GlobalChat.class)
    public void eventGlobalChat(GlobalChat event) {
    	// Messages pile up between logic ticks and are consumed, then cleared, by handleChat. Only
    	// the text is kept, not who said it.
    	chat.add(event.getText());
    }
    
    @ObjectClassEventListener(eventClass=WorldObjectAppearedEvent.class, objectClass=NavPoint.class)
    public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
    	// Once a navpoint has come into view it is never offered by getNavPointToExplore again.
    	seenNavs.add(event.getObject());
    }
    
    @ObjectClassEventListener(eventClass=WorldObjectAppearedEvent.class, objectClass=Player.class)
    public void eventPlayerAppeared(WorldObjectAppearedEvent<Player> event) {    	
    	canSeeCivilian = true;
    	// Dropping the old location means movement is never judged against a position from before
    	// the player was out of sight.
    	previousCivilianLocation = null;
    }

    @ObjectClassEventListener(eventClass=WorldObjectUpdatedEvent.class, objectClass=Player.class)
    public void eventPlayerUpdated(WorldObjectUpdatedEvent<Player> event) {
    	if (previousCivilianLocation != null) {
    		// Counts as moving when the player shifted more than 20 units between two consecutive
    		// updates. For example, a step from (0,0,0) to (15,0,0) is 15 and means not moving,
    		// while a step to (30,0,0) is 30 and means moving. The first update after an
    		// appearance only records a baseline.
    		civilianIsMoving = previousCivilianLocation.getDistance(event.getObject().getLocation()) > 20;
    	}
    	previousCivilianLocation = event.getObject().getLocation();
    }
    
    @ObjectClassEventListener(eventClass=WorldObjectDisappearedEvent.class, objectClass=Player.class)
    public void eventPlayerDisappeared(WorldObjectDisappearedEvent<Player> event) {
    	// Set only from appear and disappear events, not from a per-tick visibility check.
    	canSeeCivilian = false;
    	// Cleared here so a stale true does not outlive visibility; while unseen, no updates
    	// arrive to recompute it.
    	civilianIsMoving = false;
    }
    
    /**
     * Returns TRUE if the bot knows about some unseen navpoint.
     * @return
     */
    public boolean knowNavPointToExplore() {
    	// This runs the full search, including its logging, on every call.
    	if (getNavPointToExplore() != null) return true;
    	return false;
    }
    
    /**
     * Returns TRUE if the guide sees some player.
     * @return
     */
    public boolean canSeePlayer() {
    	if (getNearestVisiblePlayer() != null) return true;
    	return false;
    }
    
    /**
     * Returns random navigation point from all known navpoints.
     * @return random navpoint
     */
    public NavPoint getRandomNavPoint() {
    	return MyCollections.getRandom(world.getAll(NavPoint.class).values());
    }
    
    /**
     * Return navpoint nearest to wherever the bot is.
     * @return
     */
    public NavPoint getNearestNavPoint() {
    	return info.getNearestNavPoint();    	
    }
    
    
    /**
     * This method returns nav point, we haven't seen/visited yet.
     * @return
     */
    public NavPoint getNavPointToExplore() {
    	// The taboo set's filter drops every navpoint already added by eventNavPointAppeared, and
    	// the nearest remaining one is picked by straight-line distance from the bot. Returns null
    	// when there are no such navpoints, and it logs on every call.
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
     * Return nearest visible navpoint.
     * @return
     */
    public NavPoint getNearestVisibleNavPoint() {
    	return info.getNearestVisibleNavPoint();
    }
    
    /**
     * Return nearest visible player.
     * @return
     */
    public Player getNearestVisiblePlayer() {
    	return players.getNearestVisiblePlayer();    	
    }
    
    /**
     * Returns the distance to the nearest visible player or {@link Double#MAX_VALUE} if there's no visible player.
     * @return
     */
    public double getDistanceToNearestVisiblePlayer() {
    	Player player = getNearestVisiblePlayer();
    	// With no player in view, MAX_VALUE makes every distance test against it fail, for
    	// instance isPlayerInTalkingDistance.
    	return player == null ? Double.MAX_VALUE : player.getLocation().getDistance(info.getLocation());
    }
    
    /**
     * Returns TRUE if there's a visible player that is close enough to talk.
     * @return
     */
    public boolean isPlayerInTalkingDistance() {
    	// Strict comparison: a player exactly 1000 units away is not in talking distance.
    	if (getDistanceToNearestVisiblePlayer() < TALKING_DISTANCE) return true;    	
    	return false;
    }
    
    /**
     * Returns TRUE if the bot is moving (it has a path he is following).
     * @return
     */
    public boolean isMoving() {
    	return moving;
    }
    
    /**
     * Returns TRUE if the bot is currently running to some player.
     * @return
     */
    public boolean isRunningToPlayer() {
    	if (runningToPlayer != null) return true;    	
    	return false;
    }
    
    /**
     * Returns TRUE if the bot is currently running to some navigation point.
     * @return
     */
    public boolean isRunningToNavPoint() {
    	if (runningToNavPoint != null) return true;    	
    	return false;
    }

    /**
     * Returns how far is is the bot from it's current objective.
     * @return
     */
    public double getDistanceToTarget() {
    	// MAX_VALUE when there is no current objective, so "close enough" checks fail.
    	if (runningToLocation == null) return Double.MAX_VALUE;
    	else return runningToLocation.getDistance(info.getLocation());
    }
    
    /**
     * Returns TRUE if the UT2004Bot is able to see the civilian.
     * @return
     */
    public boolean canSeeCivilian() {
    	return canSeeCivilian;
    }
    
    /**
     * Returns TRUE if the civilian is moving.
     * @return
     */
    public boolean isCivilianMoving() {
    	return civilianIsMoving;
    }
    

    // --------------------------- WHAT, THIS IS BLOODY GAMEPLAY CODE? YOU DON'T SAY :) ---------------------------
    
    public void pathEventBotStuck() {
    	// bot is stuck -> stop current movement & look at the problem
        stopMovement();
    }
    
    /**
     * Temporary counter used for updating current movement to player target.
     */
    int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
    
    public void pathEventNavPointReached() {
    	if (runningToPlayer != null) {
    		// Only counts while chasing a player. Once it reaches zero it stays at or below zero,
    		// so every further element reached triggers the visibility check again.
    		updatePathToPlayerCounter--;
    		if (updatePathToPlayerCounter <= 0 && runningToPlayer.isVisible()) {
    			// we want to update the path to player after each x received nav points, but only if the player is visible!    		
    			Player player = runningToPlayer;
    			runningToPlayer = null; // forget the current target so the path gets recomputed
    			runToPlayer(player);
    		}    		
    	}    	
    }
    
    public void pathEventTargetReached() {
    	// Arrival is handled exactly like an explicit stop, so all target state is reset.
    	stopMovement();
    }
    
    /**
     * Keeps the {@link Location} of the target bot is running ot or NULL;
     */
    Location runningToLocation = null;
    
    /**
     * Keeps information whether the bot is moving or not.
     */
    boolean moving = false;
    
    /**
     * Keeps information about what player is the guide running to (if any).
     */
    Player runningToPlayer = null;

    /**
     * Keeps information about what navpoint is the guide running to (if any).
     */
    NavPoint runningToNavPoint = null;
    
    /**
     * Stops current movement.
     */
    public void stopMovement() {
    	// Both the path executor and the low-level movement are halted, and all three targets are
    	// cleared. Clearing them makes isRunningTo* and getDistanceToTarget report no objective,
    	// and lets a new run to the same target proceed.
    	pathExecutor.stop();        
        move.stopMovement();
        moving = false;
        runningToLocation = null;
        runningToPlayer = null;
        runningToNavPoint = null;
    }
    
    public void runToNavPoint(NavPoint navPoint) {
    	// This is a reference comparison, so asking again for the same object does not replan the
    	// path. A stop clears the target, so the same navpoint can be requested afresh after it.
    	if (runningToNavPoint == navPoint) return;
    	user.info("Running to navpoint: " + navPoint.getId().getStringId());
    	moving = true;   // set moving flag
    	runningToPlayer = null;
    	runningToNavPoint = navPoint;
    	runningToLocation = navPoint.getLocation();    	
    	pathExecutor.followPath(pathPlanner.computePath(navPoint));    	
    }
    
    public void runToPlayer(Player player) {
    	// Same reference check as runToNavPoint. Repeating the current player leaves the path and
    	// the counter untouched.
    	if (runningToPlayer == player) return;
    	user.info("Running to player: " + player.getId().getStringId());
    	moving = true;
    	runningToPlayer = player;
    	runningToNavPoint = null;
    	runningToLocation = player.getLocation();
    	// Restarts the countdown, so a replan is considered after three more path elements are
    	// reached.
    	updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
    	pathExecutor.followPath(pathPlanner.computePath(player));
    }
    
    /**
     * Send a given text as a global bubble message.
     * @param text
     */
    public void say(String text) {
    	// The bubble fades after BUBBLE_FADEOUT seconds.
    	body.getCommunication().sendGlobalBubbleMessage(text, BUBBLE_FADEOUT);
    }

    /**
     * Command the bot standing near the Guide to stop movement.
     */
    public void commandCivilianStop() {
    	user.info("Commanding civilian to stop.");
    	say(COMMAND_STOP);
    }
    
    /**
     * Command the bot standing near the Guide to turn.
     */
    public void commandCivilianTurn() {
    	user.info("Commanding civilian to turn.");    	
    	say(COMMAND_TURN);
    }

    /**
     * Command the bot standing near the Guide to follow it.
     */
    public void commandCivilianFollowMe() {
    	user.info("Commanding civilian to follow the guide.");
    	say(COMMAND_FOLLOW_ME);    	
    }
        
    /**
     * Ask a bot standing near the Guide, whether it can see the Guide.
     */
    public void questionCivilianCanSee() {
    	user.info("Asking the civilian whether he can see the guide.");
    	say(QUESTION_SEE);
    }
    
    /**
     * Executed when the Guide has been killed.
     */
    @Override
    public void botKilled(BotKilled event) {
    	// AGENT HAS BEEN KILLED -> stop current movement and examine what happened
    	stopMovement();
    }
    
    public void handleChat() {
		 // Each message is compared against the protocol answers ignoring case, and the first
		 // match handles it. A message matching none of them is logged as severe and otherwise
		 // ignored.
		 for (String text : chat) {
			 if (text.equalsIgnoreCase(ANSWER_ANGRY)) {
				 user.info("Civilian is angry.");
				 answerAngry();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_DONT_UNDERSTAND)) {
				 user.info("Civilian don't understand.");
				 answerDontUnderstand();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_FOLLOW_ME_CANT_SEE_YOU)) {
				 // FAILURE: he won't follow you
				 user.info("Civilian can't follow the guide, he does not see him.");
				 answerCantFollowCantSee();
				 continue;
				 
			 }
			 if (text.equalsIgnoreCase(ANSWER_FOLLOW_ME_OK)) {
				 // he'll follow you
				 user.info("Civilian starts to follow the guide.");
				 answerFollowingOk();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_SEE_NO)) {
				 // FAILURE: he can't see you                    
				 user.info("Civilian can't see the guide.");
				 answerCantSee();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_SEE_YES)) {
				 // WIN: he can see you
				 user.info("Civilian can see the guide.");
				 answerCanSee();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_STOP_OK)) {
				 // WIN: he stopped
				 user.info("Civilian stopped.");
				 answerStopped();
				 continue;
			 }
			 if (text.equalsIgnoreCase(ANSWER_TURN_OK)) {
				 // WIN: he turned, good boy
				 user.info("Civilian turning.");
				 answerTurning();
				 continue;
			 }
			 
			 user.severe("Civilian responded with unknown message.");
		 }
		 
		 // chat has been processed so we clean the history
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
    
    
    /**
     * Main logic method of the guide.
     */
    @Override
    public void logic() throws PogamutException {
    	user.severe("---=== LOGIC ===---");
        user.info("Adrenalines:         " + info.getAdrenaline());        
        user.info("Weapon:              " + weaponry.getCurrentWeapon());    	    	
        user.info("Ammo:                " + weaponry.getCurrentAmmo());
        user.info("Can see player:      " + canSeePlayer());
        // The isRunningTo* checks guard the dereference, since the targets are null when idle.
        if (isRunningToPlayer())  user.info("Running to player:   " + runningToPlayer.getId().getStringId());
        if (isRunningToNavPoint())  user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        if (isMoving())           user.info("Distance:            " + getDistanceToTarget());
        user.info("--- ACTION SELECTION---");
                                
        // Replies are processed before the action code below runs, so it sees the effects of this
        // tick's answers.
        handleChat();
        
        // -----------------------------------
        // ------- PUT YOUR IMPLEMENTATION HERE 
        // -----------------------------------
        exampleImplementation();
    }

    private void exampleImplementation() {
	}
    private void exampleAngry() {
	}

	private void exampleDontUnderstand() {
	}

	private void exampleCantFollowCantSee() {
	}

	private void exampleFollowingOk() {
	}

	private void exampleCantSee() {
	}

	private void exampleTurning() {
	}

	private void exampleCanSee() {
	}

	private void exampleStopped() {
	}

	public static void main(String args[]) throws PogamutException {
        // wrapped logic for bots executions, suitable to run single bot in single JVM
    	new SingleUT2004BotRunner<Guide>(Guide.class, "TelreTia").startAgent();        
    }
}
