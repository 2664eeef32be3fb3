package civilian;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.agent.navigation.PathHandle;
import cz.cuni.amis.pogamut.base.communication.connection.impl.socket.SocketConnectionAddress;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallPathPlanner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors.StupidStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Respawn;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GlobalChat;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.factory.direct.remoteagent.UT2004ServerFactory;
import cz.cuni.amis.pogamut.ut2004.server.IUT2004Server;
import cz.cuni.amis.pogamut.ut2004.utils.MultipleUT2004BotRunner;
import cz.cuni.amis.utils.Tuple2;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Civilian will wander around the level, but will try to stay away from
 * a particular navpoint (factory) and its neighborhood.
 * No shooting, no item picking.
 */
public class Civilian extends UT2004BotModuleController {

	public static final double COMMAND_HISTORY_TIMEOUT = 2.0;
	
	public static final int MAX_COMMAND_HISTORY_LENGTH = 6;
	
	public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 2;
	
	private static final double FOLLOW_DIRECT_MOVE_DISTANCE = 250;

	public static final double BUBBLE_FADEOUT = 2;

	public static final double MOVEMENT_SPEED = 0.7;
	
	private static final double TALKING_DISTANCE = 1000;
	
	public static final String CIVILIAN_NAME = "Civilian";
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
	public static final String SAY_CANT_SEE_YOU = "I've lost you!";
	public static final String ANSWER_DONT_UNDERSTAND = "I don't understand you.";
	
	private static final String AT_FACTORY_MSG = "Cool I'm at factory!";  
	
	private List<Tuple2<Double, String>> commandsHistory = new ArrayList<Tuple2<Double, String>>();

	private enum State {
		ANGRY,
		WANDERING,
		STANDING_STILL,
		FOLLOWING, 
		FINAL,
	}
	
	private List<String> chat = new ArrayList<String>();

	private List<NavPoint> navPointsFarFromFactory = new ArrayList<NavPoint>();
	
	private NavPoint factoryNavPoint = null;
	
	private double behaviorTimeOut = 0; 
	Location runningToLocation = null;
	boolean moving = false;
	Player runningToPlayer = null;
	NavPoint runningToNavPoint = null;
	/**
	 * runToPlayer resets this counter before it is ever decremented.
	 */
	int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED + 1;
	
	State state = State.WANDERING;
	
	@Override
	protected void initializePathFinding(UT2004Bot bot) {
		// plugging standard path-planner and navigation
		this.pathPlanner = new FloydWarshallPathPlanner(bot);
		this.pathExecutor = new UTPathExecutor(bot);
	}
	
	@EventListener(eventClass=GlobalChat.class)
	public void eventGlobalChat(GlobalChat event) {
		// Relies on the static server started in main(), so the server has to be running before
		// any chat arrives.
		Player sender = null;
		for (Player plr : server.getPlayers()) {
			if (plr.getId().equals(event.getId())) {
				sender = plr;
				break;
			}
		}
		if (sender == null) {
			user.severe("Can't locate sender under id: " + event.getId().getStringId());
			return;
		}		
		// Senders 1000 or more units away get a reply but are neither queued nor counted in the
		// command history.
		if (sender.getLocation().getDistance(info.getLocation()) >= TALKING_DISTANCE) {
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_DONT_UNDERSTAND, BUBBLE_FADEOUT);
			return;
		}
		chat.add(event.getText());
		// Each accepted message is kept for COMMAND_HISTORY_TIMEOUT (2) seconds of game time, so more
		// than 6 messages within about 2 seconds make the civilian angry.
		commandsHistory.add(new Tuple2<Double, String>(COMMAND_HISTORY_TIMEOUT, event.getText()));
	}
	
	/**
	 * Sets up stuck detection and path events, finds the factory navpoint
	 * and the navpoints far from it.
	 */
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
		pathExecutor.addStuckDetector(new StupidStuckDetector(getWorldView(), 6));
		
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

				case PATH_BROKEN:
				case BOT_STUCKED:
					pathEventBotStuck();
					break;
				}
			}
		});

		// The factory is the navpoint nearest to the factory location reported in GameInfo.
		factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), world.getSingle(GameInfo.class).getFactoryLocation());
		// HOLDS SUBSET OF NAV POINTS THAT ARE FAR FROM THE FACTORY
		for (NavPoint np : world.getAll(NavPoint.class).values()) {
			// Only navpoints strictly farther than 1500 units from the factory navpoint can be
			// chosen as wander destinations.
			if (np.getLocation().getDistance(factoryNavPoint.getLocation()) > 1500) {
				navPointsFarFromFactory.add(np);
			}
		}
		this.config.setSpeedMultiplier(MOVEMENT_SPEED);
		switchState(State.WANDERING);
		
		// bot respawning is handled manually, see respawn()
		this.config.setManualSpawn(true);
	}
	
	/**
	 * This method will be called to command the bot to respawn after it's killed.
	 */	
	public void respawn() {
		// hardcoded respawn point, randomized by +-200 on x and y
		getAct().act(new Respawn().setStartLocation(new Location(-2150 + random.nextDouble() * 400 - 200,
				-7330 + random.nextDouble() * 400 - 200, -4556)));
	}
	
	/**
	 * Hook for initialize command that will be sent to GB in order to spawn the bot in the environment.
	 */
	@Override
	public Initialize getInitializeCommand() {
		return new Initialize().setName(CIVILIAN_NAME);
	}
	
	/**
	 * Pick navpoint that is far from factory.
	 */
	public NavPoint pickNavPointFarFromFactory() {
		return MyCollections.getRandom(navPointsFarFromFactory);
	}	
	
	/**
	 * Switches bot's state.
	 * @param newState
	 */
	public void switchState(State newState) {
		// Re-entering the current state keeps its running timeout, so repeating "Stop!" does not
		// extend the stop.
		if (newState == state) return;
		state = newState;
		if (state == State.WANDERING) {
			behaviorTimeOut = 0;
		} else {
			// Every state except WANDERING lasts 10 to 25 seconds, counted down by its own
			// handler.
			behaviorTimeOut = 10 + random.nextDouble() * 15;
		}
		// The state is shown in the in-game name, for example "Civilian [FOLLOWING]".
		config.setName(CIVILIAN_NAME + " [" + state + "]");
		user.info("State switched to: " + newState);
	}
	
	/**
	 * Is the bot currently moving?
	 */
	public boolean isMoving() {
		return moving;
	}
	
	/**
	 * Tells whether we can see some Player.
	 */
	public boolean canSeePlayer() {
		if (players.getNearestVisiblePlayer() != null) return true;
		return false;
	}

	public boolean atFactory() {
		if (factoryNavPoint.getLocation().getDistance(info.getLocation()) < 300) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tells distance to current target.
	 * @return double.MAX if no target, real distance otherwise
	 */
	public double getDistanceToTarget() {
		if (runningToLocation == null) return Double.MAX_VALUE;
		return runningToLocation.getDistance(info.getLocation());
	}
	
	/**
	 * Stop movement.
	 */
	public void stopMovement() {
		pathExecutor.stop();
		move.stopMovement();
		moving = false;
		runningToLocation = null;
		runningToPlayer = null;
		runningToNavPoint = null;
	}
	
	/**
	 * Runs to specified navPoint using path-finding and path-execution.
	 * @param navPoint
	 */
	public void runToNavPoint(NavPoint navPoint) {
		// Targets are compared by reference, so asking again for the current navpoint does not
		// recompute the path.
		if (runningToNavPoint == navPoint) return; 
		user.info("Running to navpoint: " + navPoint.getId().getStringId());
		moving = true;
		runningToPlayer = null;
		runningToNavPoint = navPoint;
		runningToLocation = navPoint.getLocation();
		pathExecutor.followPath(pathPlanner.computePath(navPoint));			
	}
	
	/**
	 * Runs to specified player using path-finding and path-execution.
	 * @param player
	 */
	public void runToPlayer(Player player) {
		if (runningToPlayer == player) return;
		user.info("Running to player: " + player.getId().getStringId());
		moving = true;
		runningToPlayer = player;
		runningToNavPoint = null;
		runningToLocation = player.getLocation();
		updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
		pathExecutor.followPath(pathPlanner.computePath(player));
	}
	
	/**
	 * Clearing moving makes wandering or angry pick a new destination on the next tick.
	 */
	public void pathEventBotStuck() {
		stopMovement();
	}
	
	/**
	 * This method is called when path-executor reaches given navPoint.
	 */
	public void pathEventNavPointReached() {
		if (runningToPlayer != null) {
			// With N = 2 the path to the player is recomputed on every second navpoint reached.
			// While the player is out of sight the counter keeps falling below zero, and the path
			// is recomputed at the first navpoint where the player is visible again.
			updatePathToPlayerCounter--;
			if (updatePathToPlayerCounter <= 0 && runningToPlayer.isVisible()) {
				// clear the target so that runToPlayer recomputes the path
				Player player = runningToPlayer;
				runningToPlayer = null;
				runToPlayer(player);
			}
		}
	}
	
	/**
	 * Clearing moving makes wandering or angry pick a new destination on the next tick.
	 */
	public void pathEventTargetReached() {
		stopMovement();
	}		
	
	@Override
	public void logic() {
		// react to every 'logic' iteration from the bot

		user.severe("---=== LOGIC ===---");
		user.info("Adrenalines:        " + info.getAdrenaline());
		user.info("Weapon:             " + weaponry.getCurrentWeapon());
		user.info("Ammo:               " + weaponry.getCurrentAmmo());				
		user.info("Can see player:     " + players.canSeePlayers());
		if (isMoving()) {
			user.info("Path distance:      " + getDistanceToTarget());
		}
		user.info("Factory distance:   " + factoryNavPoint.getLocation().getDistance(info.getLocation()));		
		user.info("State:              " + state);
		user.info("--- ACTION SELECTION---");
		
		// Checked before avoidance and chat, so once within 300 units everything else is skipped.
		// FINAL is left only through botKilled.
		if (atFactory()) {
			switchState(State.FINAL);
		}
		
		// unless following, standing still or at the factory, keep away from the factory
		if (state != State.FOLLOWING && state != State.FINAL && state != State.STANDING_STILL) {
			// Same 1500 radius as the far-navpoint list, so any destination drawn lies outside
			// this zone. A path found here (the only move without a target navpoint) is kept to
			// its end; while on a wander path, the search is repeated on every tick.
			if (factoryNavPoint.getLocation().getDistance(info.getLocation()) < 1500 && (!isMoving() || runningToNavPoint != null)) {
				// PICK RANDOM NEW NAV POINT AND GET PATH THAT AVOIDS THE FACTORY
				List<NavPoint> farNavPoints = new ArrayList<NavPoint>(navPointsFarFromFactory);
				Collections.shuffle(farNavPoints, random);
				for (NavPoint farNavPoint : farNavPoints) {
					// Tries the far navpoints in random order until the planner's path to one keeps
					// every point at least 1000 units from the factory navpoint. A null handle or a
					// null path skips that navpoint; when none has such a path, the bot wanders on.
					PathHandle<? extends ILocated> handle = pathPlanner.computePath(farNavPoint);
					if (handle == null) continue;
					List<? extends ILocated> path = handle.getPath().getFlag();
					if (path == null) continue;
					boolean ok = true;
					for (ILocated loc : path) {
						if (loc.getLocation().getDistance(factoryNavPoint.getLocation()) < 1000) {
							ok = false;
							break;
						}
					}
					if (ok) {
						// follow the path that avoids the factory
						stopMovement();
						pathExecutor.followPath(handle);
						moving = true;
						break;
					}
				}
			}
		}
		
		if (state != State.FINAL) {
			// PROCESS CHAT COMMANDS
			pruneCommandHistory();
			// Above the limit none of this tick's messages are handled. They are still dropped by
			// chat.clear() at the end of logic().
			if (commandsHistory.size() <= MAX_COMMAND_HISTORY_LENGTH) {
				// execute new commands
				for (String text : chat) {
					handleChat(text);
				}
			} else {
				// too much orders issued THIS CIVILIAN IS TIRED AND ANGRY
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_ANGRY, BUBBLE_FADEOUT);
				switchState(State.ANGRY);
			}

			switch (state) {
			case ANGRY:
				angry();
				break;
			case WANDERING:
				wandering();
				break;
			case STANDING_STILL:
				standingStill();
				break;
			case FOLLOWING:
				following();
				break;
			}
		} else {
			finalState();
		}
		
		// Chat is cleared on every tick, including ticks where the messages were ignored because
		// of anger or FINAL.
		chat.clear();
	}
		
	private void pruneCommandHistory() {
		Iterator<Tuple2<Double, String>> iter = commandsHistory.iterator();
		while (iter.hasNext()) {
			Tuple2<Double, String> tuple = iter.next();
			tuple.setFirst(tuple.getFirst() - senses.getTimeDelta());
			if (tuple.getFirst() < 0) {
				iter.remove();
			}
		}
		user.info("Command history length: " + commandsHistory.size());
	}

	private void handleChat(String text) {
		if (text.equalsIgnoreCase(QUESTION_SEE)) {
			user.info("Answering ASK_SEE");
			if (players.canSeePlayers()) {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_SEE_YES, BUBBLE_FADEOUT);	
			} else {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_SEE_NO, BUBBLE_FADEOUT);
			}
		} else if (text.equalsIgnoreCase(COMMAND_STOP)) {
			user.info("Answering COMMAND_STOP");
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_STOP_OK, BUBBLE_FADEOUT);
			stopMovement();
			switchState(State.STANDING_STILL);
		} else if (text.equalsIgnoreCase(COMMAND_TURN)) {
			user.info("Answering COMMAND_TURN");
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_TURN_OK, BUBBLE_FADEOUT);
			stopMovement();
			move.turnHorizontal(80);
			switchState(State.STANDING_STILL);
		} else if (text.equalsIgnoreCase(COMMAND_FOLLOW_ME)) {
			user.info("Answering COMMAND_FOLLOW_ME");
			if (canSeePlayer()) {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_FOLLOW_ME_OK, BUBBLE_FADEOUT);
				stopMovement();
				switchState(State.FOLLOWING);
			} else {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_FOLLOW_ME_CANT_SEE_YOU, BUBBLE_FADEOUT);
				stopMovement();
				switchState(State.STANDING_STILL);				
			}
		} else {
			user.info("Answering DONT_UNDERSTAND");
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_DONT_UNDERSTAND, BUBBLE_FADEOUT);			
		}
	}	

	/**
	 * Fleeing from players.
	 */
	private void angry() {
		// Clearing the history means the civilian is not immediately angry again once the timeout
		// returns it to wandering.
		commandsHistory.clear();
		if (chat.size() > 0) body.getCommunication().sendGlobalBubbleMessage(ANSWER_ANGRY, BUBBLE_FADEOUT);
		behaviorTimeOut -= senses.getTimeDelta();
		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}
		// Keeps one destination at a time and draws a new one only after the current one is
		// reached, or movement stops because the bot got stuck.
		if (isMoving()) return;
		runToNavPoint(pickNavPointFarFromFactory());
	}

	/**
	 * Wandering around.
	 */
	private void wandering() {
		if (isMoving()) return;
		runToNavPoint(pickNavPointFarFromFactory());		
	}
	
	/**
	 * Following player.
	 */
	private void following() {
		behaviorTimeOut -= senses.getTimeDelta();
		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}
		if (canSeePlayer()) {
			Player player = players.getNearestVisiblePlayer();
			// Within 250 units the bot moves straight at the player. Any path still running is
			// stopped first so the executor does not steer against moveTo.
			if (player.getLocation().getDistance(info.getLocation()) < FOLLOW_DIRECT_MOVE_DISTANCE) {
				if (moving) stopMovement();
				move.moveTo(player);
			} else {
				// Does nothing if this same player object is already the target, so the path is
				// not recomputed on every tick.
				runToPlayer(players.getNearestVisiblePlayer());
			}
		} else {
			// Losing sight only stops the bot. It stays FOLLOWING until the timeout runs out.
			stopMovement();
		}
	}
	
	/**
	 * At factory now.
	 */
	private void finalState() {
		stopMovement();
		// The message is sent again on every tick while in FINAL.
		body.getCommunication().sendGlobalBubbleMessage(AT_FACTORY_MSG, BUBBLE_FADEOUT);
	}
	
	/**
	 * Simply standing a little while.
	 */
	private void standingStill() {
		behaviorTimeOut -= senses.getTimeDelta();
		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}
	}
	
	/**
	 * After death the bot will be respawned.
	 * 
	 * @param event
	 */
	@Override
	public void botKilled(BotKilled event) {
		stopMovement();
		switchState(State.WANDERING);
		respawn();
	}	
	
	/**
	 * Set by main() and read by eventGlobalChat to find chat senders.
	 */
	static IUT2004Server server;
	
	/**
	 * MAIN METHOD THAT WILL RUN A SINGLE BOT INSTANCE.
	 * 
	 * WORKS IN A CYCLE DEFINED IN logic() METHOD THAT IS CALLED FROM
	 * UT2004BotController INNER LOGIC.
	 * 
	 * @param args
	 * @throws PogamutException 
	 */
	public static void main(String args[]) throws PogamutException {
		
		UT2004ServerFactory factory = new UT2004ServerFactory();
        
        // create UT2004Server with reference to the running Unreal Tournament server
        server = factory.newAgent(new AgentId("server"), new SocketConnectionAddress("localhost", 3001));
        
        // start server's FACADES and CONNECT TO THE SERVER
        server.start();		
        // Starts one Civilian bot.
        new MultipleUT2004BotRunner<Civilian>(1, Civilian.class, CIVILIAN_NAME).startAgent();
	}
}
