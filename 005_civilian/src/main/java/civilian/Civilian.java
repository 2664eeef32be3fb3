package civilian;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.connection.impl.socket.SocketConnectionAddress;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors.StupidStuckDetector;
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
import java.util.Iterator;
import java.util.List;

/**
 * Civilian bot that wanders far from the factory and reacts to simple chat
 * commands of nearby players.
 */
public class Civilian extends UT2004BotModuleController {

	/**
	 * How many seconds lasts a command into the command history?
	 */
	public static final double COMMAND_HISTORY_TIMEOUT = 2.0;
	/**
	 * This is the most unexpired commands tolerated. Above it, logic switches to ANGRY.
	 */
	public static final int MAX_COMMAND_HISTORY_LENGTH = 6;

	/**
	 * How many navpoints do we run until we update path to running player?
	 */
	public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 2;

	/**
	 * Minimal distance to follow the player otherwise we're running to him.
	 */
	private static final double FOLLOW_DIRECT_MOVE_DISTANCE = 250;

	/**
	 * Fade-out value passed with every speech bubble.
	 */
	public static final double BUBBLE_FADEOUT = 2.0;

	/**
	 * How fast we're moving? (0-1)?
	 */
	public static final double MOVEMENT_SPEED = 0.6;

	/**
	 * When talking to someone, if one's more far than TALKING_DISTANCE way, the
	 * bot answers that it doesn't understand him.
	 */
	private static final double TALKING_DISTANCE = 1000;

	/**
	 * Name of our small boy dude
	 */
	public static final String CIVILIAN_NAME = "Civilian";

	/*
	 * Messages we're able to answer on.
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

	public static final String SAY_CANT_SEE_YOU = "I've lost you!";

	public static final String ANSWER_DONT_UNDERSTAND = "I don't understand you.";

	
	private static final String AT_FACTORY_MSG = "Cool I'm at factory!";
	
	/**
	 * Remembering commands. Each command has and an expire time basing on
	 * {@link Civilian#COMMAND_HISTORY_TIMEOUT}.
	 */
	private List<Tuple2<Double, String>> commandsHistory = new ArrayList<Tuple2<Double, String>>();

	/**
	 * Chat it received from the last logic iteration.
	 */
	private List<String> chat = new ArrayList<String>();

	/**
	 * Navpoints far from factory. Used for wandering.
	 */
	private List<NavPoint> navPointsFarFromFactory = new ArrayList<NavPoint>();

	/**
	 * Nearest Navpoint to the factory.
	 */
	private NavPoint factoryNavPoint = null;

	/**
	 * Useful as timeout helper for some states.
	 */
	private double behaviorTimeOut = 0;

	// DATA FOR ALL STATES
	/**
	 * Usually the moving action picks some target and sets this variable to
	 * it's location. If we're not moving this variable should be null.
	 */
	Location runningToLocation = null;

	// FLAGS
	boolean moving = false;

	/**
	 * Usually the moving action picks some player and sets this variable to
	 * him. If we don't run to some player this variable should be null.
	 */
	Player runningToPlayer = null;

	/**
	 * Usually the moving action picks some navpoint and sets this variable to
	 * it. If we don't run to some navpoint this variable should be null.
	 */
	NavPoint runningToNavPoint = null;

	/**
	 * runToPlayer overwrites this before it is used.
	 */
	int updatePathToPlayerCounter = 3;

	/*
	 * State of the bot. Bot should behave differently basing on his state.
	 */
	State state = State.WANDERING;

	/**
	 * This is set in main before the bot starts. eventGlobalChat needs it to resolve chat senders.
	 */
	static IUT2004Server server;

	private static enum State {
		ANGRY, WANDERING, STANDING_STILL, FOLLOWING, FINAL
	}

	/**
	 * Collects chat of nearby players for the next logic iteration; players
	 * too far away get told they are not understood.
	 * 
	 * @param event
	 */
	@EventListener(eventClass = GlobalChat.class)
	public void eventGlobalChat(GlobalChat event) {
		Player sender = null;
		for (Player plr : server.getPlayers()) {
			if (plr.getId().equals(event.getId())) {
				sender = plr;
				break;
			}
		}

		// Chat from a sender missing from the server's player list is logged and dropped.
		if (sender == null) {
			user.severe("Can't locate sender under id: "
					+ event.getId().getStringId());
			return;
		}

		// Distant speakers are answered here and never reach the chat or the command history, so
		// they cannot make the bot angry.
		if (sender.getLocation().getDistance(info.getLocation()) >= TALKING_DISTANCE) {
			body.getCommunication().sendGlobalBubbleMessage(
					ANSWER_DONT_UNDERSTAND, Civilian.BUBBLE_FADEOUT);
			return;
		}

		chat.add(event.getText());
		// Each entry starts with 2.0 seconds left and loses each logic tick's time delta; for
		// example, four ticks of 0.6 seconds bring it to -0.4, and it is pruned.
		commandsHistory.add(new Tuple2<Double, String>(
				Civilian.COMMAND_HISTORY_TIMEOUT, event.getText()));		
	}

	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig,
			InitedMessage init) {

		// When the detector fires, stopMovement clears the target, so the next wandering tick
		// picks a new one.
		pathExecutor.addStuckDetector(new StupidStuckDetector(getWorldView(), 6));

		pathExecutor.addPathListener(
				new PathExecutorListener() {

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
						default:
							break;
						}
					}

				});

		// The factory is marked by its nearest navpoint. atFactory measures to this navpoint, not
		// to the raw factory location.
		factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class)
				.values(), world.getSingle(GameInfo.class).getFactoryLocation());

		for (NavPoint np : world.getAll(NavPoint.class).values()) {
			// Only navpoints more than 1500 units from the factory navpoint are wandering targets.
			if (np.getLocation().getDistance(factoryNavPoint.getLocation()) > 1500) {
				navPointsFarFromFactory.add(np);
			}
		}

		// How fast he's running
		config.setSpeedMultiplier(Civilian.MOVEMENT_SPEED);

		switchState(State.WANDERING);
		
		// take control over spawning
		config.setManualSpawn(true);
		// spawn him basicly
		respawn();
	}
	
	/**
	 * Every spawn, at startup and after death, uses this one fixed start location.
	 */
	public void respawn(){
		// fixed spawn location
		getAct().act(new Respawn().setStartLocation(new Location(-2150, -7330, -4556)));
	}
	
	

	@Override
	public Initialize getInitializeCommand() {
		// setName changes how the bot can be seen in deathmatch
		return new Initialize().setName(CIVILIAN_NAME);
	}

	/**
	 * Picks some random navpoint far from factory. This is useful for wandering
	 * behavior.
	 * 
	 * @return random navpoint far from factory
	 */
	public NavPoint pickNavPointFarFromFactory() {
		return MyCollections.getRandom(navPointsFarFromFactory);
	}

	/**
	 * Switches bot's state & handle bookkeeping.
	 * 
	 * @param newState
	 */
	public void switchState(State newState) {
		// Re-entering the current state returns before the timer is reset, so a repeated "Stop!"
		// while standing still does not extend the standing time.
		if (newState == state) {
			return;
		}

		state = newState;

		if (state == State.WANDERING) {
			behaviorTimeOut = 0;
		} else {
			// Every state except WANDERING gets a random timeout between 10 and 25 seconds, which
			// its own handler counts down.
			behaviorTimeOut = 10 + random.nextDouble() * 15;
		}

		config.setName("Civilian [" + state + "]");

		user.info("State switched to: " + newState);
	}

	public boolean isMoving() {
		return moving;
	}

	public boolean canSeePlayer() {
		if (players.getNearestVisiblePlayer() != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean atFactory() {
		if (factoryNavPoint.getLocation().getDistance(info.getLocation()) < 300) {
			return true;
		}
		return false;
	}

	/**
	 * Counts distance location of bot to the "runningToLocation".
	 */
	public double getDistanceToTarget() {
		if (runningToLocation == null) {
			// With no target, MAX_VALUE stands in so any distance comparison counts as far away.
			return Double.MAX_VALUE;
		}

		return runningToLocation.getDistance(info.getLocation());
	}

	/**
	 * Stops the bot from running and set all the flags so it appears bot stopped.
	 */
	public void stopMovement(){
		pathExecutor.stop();
		move.stopMovement();
    	moving = false;
    	runningToLocation = null;
    	runningToPlayer = null;
    	runningToNavPoint = null;
	}
	
	/**
	 * Makes the bot run to the navpoint.
	 * 
	 * @param navPoint
	 */
	public void runToNavPoint(NavPoint navPoint) {
		// This is an identity check, so the path is not recomputed while the bot is already
		// heading to this navpoint.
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
	 * Makes the bot to run to the player.
	 * 
	 * @param player
	 */
	public void runToPlayer(Player player) {
		// This is an identity check, so the same player object is not planned for twice. The
		// navpoint event relies on it.
		if (runningToPlayer == player) {
			return;
		}

		user.info("Running to player: " + player.getId().getStringId());

		moving = true;
		runningToPlayer = player;
		runningToNavPoint = null;
		runningToLocation = player.getLocation();
		// With a value of 2, the path to the player is replanned after every second navpoint that
		// is reached.
		updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;

		pathExecutor.followPath(pathPlanner.computePath(player));
	}

	public void pathEventBotStuck() {
    	stopMovement();
    	
    }
    
    public void pathEventNavPointReached(){
    	if(runningToPlayer != null){
			updatePathToPlayerCounter--;
			// While the player is hidden the counter keeps falling, so the path is recomputed at
			// the first navpoint reached after the player is visible again.
			if(updatePathToPlayerCounter <= 0 && runningToPlayer.isVisible()){
				// forget the current target so the path gets recomputed
				Player player = runningToPlayer;
				// Clearing the target defeats the identity check in runToPlayer, so the path is
				// planned again to the player's current location.
				runningToPlayer = null;
				runToPlayer(player);
			}
		}
    }
    
    public void pathEventTargetReached(){
    	stopMovement();
    }
    
	@Override
	public void logic() {
		user.severe("---=== LOGIC ===---");
		user.info("Adrenalines:        " + info.getAdrenaline());
		user.info("Weapon:             " + weaponry.getCurrentWeapon());
		user.info("Ammo:               " + weaponry.getCurrentAmmo());
		user.info("Can see player:     " + players.canSeePlayers());
		if (isMoving()) {
			user.info("Distance:           " + getDistanceToTarget());
		}
		user.info("State:              " + state);

		user.info("--- ACTION SELECTION---");

		// Reaching within 300 units of the factory navpoint overrides any other state. Only
		// botKilled leaves FINAL.
		if (atFactory()) {
			switchState(State.FINAL);
		}

		if(state != State.FINAL){
			pruneCommandHistory();
			
			// History already holds this iteration's chat, so a seventh unexpired command within
			// the timeout makes the bot angry, and that iteration's chat goes unanswered.
			if(commandsHistory.size() <= MAX_COMMAND_HISTORY_LENGTH){
				for (String text : chat) {
					// if angry they still react to chat messages
					handleChat(text);
				}
			}else{
				body.getCommunication().sendGlobalBubbleMessage(
						ANSWER_ANGRY, BUBBLE_FADEOUT);
				switchState(State.ANGRY);
			}
			
			// simple state machine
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
			default:
				break;
			}
		}else{
			finalState();
		}
		
		// Chat is dropped every iteration, including in FINAL, where it is never handled.
		chat.clear();
	}

	/**
	 * Removes all commands from history which timed out.
	 */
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
		// The whole message must match one phrase, ignoring case, and anything else gets the
		// don't-understand answer.
		if (text.equalsIgnoreCase(QUESTION_SEE)) {
			user.info("Answering ASK_SEE");
			if (players.canSeePlayers()) {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_SEE_YES,
						BUBBLE_FADEOUT);
			} else {
				body.getCommunication().sendGlobalBubbleMessage(ANSWER_SEE_NO,
						BUBBLE_FADEOUT);
			}
		} else if (text.equalsIgnoreCase(COMMAND_STOP)) {
			user.info("Answering COMMAND_STOP");
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_STOP_OK,
					BUBBLE_FADEOUT);
			stopMovement();
			switchState(State.STANDING_STILL);
		} else if (text.equalsIgnoreCase(COMMAND_TURN)) {
			user.info("Answering COMMAND_TURN");
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_TURN_OK,
					BUBBLE_FADEOUT);
			stopMovement();
			move.turnHorizontal(80);
			switchState(State.STANDING_STILL);
		} else if (text.equalsIgnoreCase(COMMAND_FOLLOW_ME)) {
			user.info("Answering COMMAND_FOLLOW_ME");
			if (canSeePlayer()) {
				body.getCommunication().sendGlobalBubbleMessage(
						ANSWER_FOLLOW_ME_OK, BUBBLE_FADEOUT);
				stopMovement();
				switchState(State.FOLLOWING);
			} else {
				body.getCommunication().sendGlobalBubbleMessage(
						ANSWER_FOLLOW_ME_CANT_SEE_YOU, BUBBLE_FADEOUT);
				stopMovement();
				switchState(State.STANDING_STILL);
			}
		} else {
			user.info("Answering DONT_UNDERSTAND");
			body.getCommunication().sendGlobalBubbleMessage(
					ANSWER_DONT_UNDERSTAND, BUBBLE_FADEOUT);
		}
	}

	private void angry() {
		// empty command history so we can change the attitude towards us
		commandsHistory.clear();

		// Chat is still filled here because it is cleared only after the state handler runs.
		if (chat.size() > 0) {
			// only complain when someone is talking
			body.getCommunication().sendGlobalBubbleMessage(ANSWER_ANGRY,
					BUBBLE_FADEOUT);
		}

		behaviorTimeOut -= senses.getTimeDelta();

		// The timer runs out even while moving, so stopMovement clears the target before wandering
		// picks a new one.
		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}

		if (isMoving()) {
			return;
		}

		runToNavPoint(pickNavPointFarFromFactory());
	}

	private void wandering() {
		if (isMoving()) {
			return;
		}

		runToNavPoint(pickNavPointFarFromFactory());
	}

	private void following() {
		behaviorTimeOut -= senses.getTimeDelta();

		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}

		if (canSeePlayer()) {
			Player player = players.getNearestVisiblePlayer();
			// Within 250 units the bot moves straight at the player instead of planning a path.
			if (player.getLocation().getDistance(info.getLocation()) < FOLLOW_DIRECT_MOVE_DISTANCE) {
				if (moving) {
					// The running path is stopped first so the executor does not steer against the
					// direct move.
					stopMovement();
				}

				// close enough, move directly to the player
				move.moveTo(player);
			} else {
				runToPlayer(players.getNearestVisiblePlayer());
			}
		} else {
			// Losing sight stops the bot but keeps it FOLLOWING until the timeout, so the player
			// can reappear.
			stopMovement();
		}

	}

	private void finalState() {
		// stop moving once at the factory
		stopMovement();
		
		// This bubble is sent on every logic iteration while in FINAL.
		body.getCommunication().sendGlobalBubbleMessage(AT_FACTORY_MSG,
				BUBBLE_FADEOUT);
	}

	private void standingStill() {
		behaviorTimeOut -= senses.getTimeDelta();

		if (behaviorTimeOut < 0) {
			stopMovement();
			switchState(State.WANDERING);
			return;
		}
	}

	@Override
	public void botKilled(BotKilled event) {
		// Death clears the movement target and state before respawning, so the bot starts
		// wandering again.
		stopMovement();
		switchState(State.WANDERING);
		respawn();
	}

	// Start our bot.
	public static void main(String[] args) throws PogamutException {
		// Start a server
		UT2004ServerFactory factory = new UT2004ServerFactory();
		// The server connection must be started before the bot, since chat handling looks up
		// senders through it.
		server = factory.newAgent(new AgentId("server"), new SocketConnectionAddress("localhost", 3001));
		server.start();
		
		// Start our bot
		new MultipleUT2004BotRunner<Civilian>(1, Civilian.class, CIVILIAN_NAME)
				.startAgent();
	}

}
