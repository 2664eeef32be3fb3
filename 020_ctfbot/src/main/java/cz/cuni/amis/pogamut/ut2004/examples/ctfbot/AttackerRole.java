package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FlagInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * Implementation of attacker behaviour.
 * 
 *
 */
public class AttackerRole extends AbstractRole {
	
	@Override
	public String getName() {
		return "Attacker";
	}


	boolean enemyFlagTaken = false;
	
	/**
	 * States handled by actOnState; DEFAULT goes to stateDefault through the default branch.
	 */
	private enum State {DEFAULT, TAKE, RETURN, RECAPTURE, SUPPORT, SEARCH, EQUIPMENT, COMBAT};
	
	private State botState = State.DEFAULT;
	
	/**
	 * Runs one step of the current state. switchToState also calls this, so a switch runs the new
	 * state within the same call.
	 */
	protected void actOnState() {

		switch(botState) {
		case TAKE: 
			stateTake();
			break;
		case RETURN:
			stateReturn();
			break;
		case RECAPTURE:
			stateRecapture();
			break;
		case SUPPORT:
			stateSupport();
			break;
		case SEARCH:
			stateSearch();
			break;
		case COMBAT:
			stateCombat();
			break;
		case EQUIPMENT:
			stateEquipment();
			break;
		default:
			stateDefault();
		}
	}
	
	/**
	 * Per-state scratch flags. hasTarget means a path or move was already issued. targetReached is
	 * set by executorStateChange and read on a later logic tick.
	 */
	private boolean flagCarrier = false;
	private boolean hasTarget = false;
	private boolean targetReached = false;
	protected FlagStatus enemyFlagStatus;
	protected FlagStatus ourFlagStatus;
	
	Equipment equipment = null;
	
	public AttackerRole(CTFBot bot) {
		super(bot);

		// Equipment is created per role. CTFBot builds a new role on death, so equipment progress
		// starts over too.
		this.equipment = new Equipment(bot);
	}
	
	/**
	 * Possible flag status 
	 *
	 */
	protected enum FlagStatus {BASE, DROPPED, TAKEN};
	/**
	 * Possible teams 
	 *
	 */
	protected enum Team {FRIENDLY, ENEMY};
	
	/**
	 * Returns used team's flag.
	 * @param team flag to obtain.
	 * @return
	 */
	protected FlagInfo getFlag(Team team) {
		
		// Returns null when the game has no flag for the team; that null is only logged, not
		// replaced.
		FlagInfo flag = null;
		
		switch (team) {
		case ENEMY:
			flag = bot.getGame().getEnemyFlag();
			break;
		case FRIENDLY:
			flag = bot.getGame().getFlag(bot.getInfo().getTeam());
		}
		
		if (flag == null) {
			bot.getLog().info("getFlag == NULL");
		} else  {
			// TRY TO FETCH THE LATEST INFO ABOUT THE FLAG FROM SHARED COMPONENT!
			FlagInfo shared = (FlagInfo)bot.getShared().getObject(flag.getId(), bot.getBot().getComponentId());
			if (shared == null) {
				log.info("SHARED INFO about the flag was not found.");
			} else {
				log.info("Obtained SHARED info about flag.\nORIGINAL: " + flag + "\nSHARED: " + shared);
				// The shared copy also wins a tie, so the local copy is kept only when its sim
				// time is strictly newer.
				if (flag.getSimTime() <= shared.getSimTime()) {	
					// shared info is not older, use it
					log.info("SHARED FLAG INFO is up-to-date.");
					flag = shared;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Finds out current flag status of the team's flag. (BASE/DROPPED/TAKEN)
	 */
	protected FlagStatus getCurrentFlagStatus(Team team) {
		// Case is ignored. Any value other than home, dropped or held throws PogamutException.
		String stringState = getFlag(team).getState();
		
		// 'home' 'dropped' 'held'
		if (stringState.equalsIgnoreCase("home")) {
			return FlagStatus.BASE;
		}
		
		if (stringState.equalsIgnoreCase("dropped")) {
			return FlagStatus.DROPPED;
		}
		
		if (stringState.equalsIgnoreCase("held")) {
			return FlagStatus.TAKEN;
		}
		
		throw new PogamutException("Invalid flag status " + stringState, this);
	}
	
	private void stateTake() {
		switch (getCurrentFlagStatus(Team.ENEMY)) {
		case BASE:
			// A path is planned only once. The next plan happens after arrival clears hasTarget.
			if (!hasTarget) {
				// ENEMY FLAG IS AT BASE

				// FIND WHERE AM I
				NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());

				// FIND WHAT I SHOULD RUN TO
				NavPoint enemyFlag = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(),
						bot.getGame().getEnemyFlagBase());

				// CREATE PATH FROM 'current' TO 'enemyFlag' AND SEND IT TO PATH EXECUTOR
				bot.getPathExecutor().followPath(bot.fwMap.computePath(current, enemyFlag));

				hasTarget = true;
				targetReached = false;
			}
			if (targetReached) {
				// target reached, a new path will be planned next time
				hasTarget = false;
			}
			break;
		case TAKEN:
			if (flagCarrier) {
				// we are the one with flag, make sure to get home
				switchToState(State.RETURN);
				break;
			}
			// The holder id is compared with our own bot id. flagCarrier caches the result so
			// later ticks skip this lookup.
			if (getFlag(Team.ENEMY).getHolder().equals(bot.getInfo().getSelf().getBotId())) {
				// we have flag, let's be happy and change state as well ;)
				flagCarrier = true;
				switchToState(State.RETURN);
				break;
			} else {
				// someone else has the flag, let's go and support him.
				switchToState(State.SUPPORT);
				break;
			}
		case DROPPED:
			switchToState(State.SEARCH);
			break;
		}

		
	}
	
	/**
	 * Clears every per-state flag and the equipment progress, then runs the new state immediately.
	 * This lets each state start from a clean slate.
	 */
	protected void switchToState(State state) {
		log.info("[AttackerRole] Switch state :" + botState + " -> " + state);
		hasTarget = false;
		targetReached = false;
		runningToFlag = false;
		enemyBaseVisited = false;
		//reseting state attributes, so every state can use them
		equipment.reset();
		botState = state;
		this.actOnState();
	}
	
	private void stateReturn() {
		if (!hasTarget) {
			// we have to go back to base
			// find where I am
			NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
			
			NavPoint base = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(),
					bot.getGame().getFlagBase(bot.getInfo().getTeam()));
			
			// RUN TO OUR BASE
			bot.getPathExecutor().followPath(bot.fwMap.computePath(current, base));
			
			hasTarget = true;
			targetReached = false;
		} 
		if (targetReached) {
			// target reached, let's see what is the flag status now
			if (getCurrentFlagStatus(Team.FRIENDLY) == FlagStatus.BASE) {
				// flag is at the base successfully, start looking for new one
				switchToState(State.DEFAULT);
				// This runs after DEFAULT has already executed inside switchToState, so that state
				// still saw flagCarrier as true.
				flagCarrier = false;
			} else {
				// we are at base, but flag is not, go and get it!
				switchToState(State.RECAPTURE);
			}
		}
	}

	/**
	 * Checks if the enemy flag carrier is visible.
	 * 
	 * @return True, if the enemy flag carrier
	 *         is currently visible.
	 */
	protected boolean flagCarrierVisible() {
		// With no holder, nothing is visible. Otherwise the holder id is looked up in the world
		// view and cast to Player.
		UnrealId flagHolder = getFlag(Team.ENEMY).getHolder();

		if (flagHolder == null) {
			return false;
		}

		return ((Player) getWorld().get(flagHolder)).isVisible();
	}
	boolean enemyBaseVisited = false;
	/**
	 * Steps: go straight to our dropped flag when it is seen. If it is held, visit the enemy base
	 * once and then rotate. If it is dropped but unseen, wander between random navpoints.
	 */
	private void stateRecapture() {
		
		FlagStatus flagStatus = getCurrentFlagStatus(Team.FRIENDLY);
		
		// An arrival clears the current goal so the branches below can plan again; one at the enemy
		// base while our flag is held is left to the branch below, which marks the base visited.
		if (targetReached && (flagStatus != FlagStatus.TAKEN
				|| bot.getInfo().getLocation().getDistance(bot.getGame().getEnemyFlagBase()) >= 200)) {
			runningToFlag = false;
			hasTarget = false;
			targetReached = false;
		}
		if (flagStatus == FlagStatus.BASE) {
			// base is ok, default state now
			switchToState(State.DEFAULT);
			return;
		} else if (getFlag(Team.FRIENDLY).isVisible() && flagStatus == FlagStatus.DROPPED) {
			// we spot the flag, but it is dropped
			if (!runningToFlag) {
				// go and get it
				bot.navUtils.moveToLocation(getFlag(Team.FRIENDLY).getLocation());
				runningToFlag = true;
				return;
			}
		} else if (flagStatus == FlagStatus.TAKEN) {
			// flag is taken
			if (!enemyBaseVisited && !hasTarget) {
				// go to enemy base
				bot.navUtils.moveToLocation(bot.getGame().getEnemyFlagBase());
				hasTarget = true;
				targetReached = false;
			} else if (targetReached){
				enemyBaseVisited = true;
				targetReached = false;
				hasTarget = false;
				runningToFlag = false;
			} else {
				// spin so he does not look stupid
				bot.getAct().act(new Rotate(100, "HORIZONTAL"));
			}
		} else if (flagStatus == FlagStatus.DROPPED) {
			// Each arrival clears hasTarget, and the next tick picks another random navpoint.
			if (!hasTarget) {
				// flag is definitely not on base, let's go for random navpoint
				
				// FIND WHERE AM I
				NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
				// FIND WHAT I SHOULD RUN TO
				NavPoint target = bot.navUtils.getRandomNavpoint();
				// CREATE PATH FROM 'current' TO 'target' AND SEND IT TO PATH EXECUTOR
				bot.getPathExecutor().followPath(bot.fwMap.computePath(current, target));
				hasTarget = true;
				targetReached = false;
			}
			if (targetReached) {
				hasTarget = false;
				targetReached = false;
			}
		}
		
	}



	private void stateSupport() {
		// once the flag is home again or we hold it ourselves, search takes over (and takes it home)
		if (getCurrentFlagStatus(Team.ENEMY) != FlagStatus.TAKEN
				|| getFlag(Team.ENEMY).getHolder().equals(bot.getInfo().getSelf().getBotId())) {
			switchToState(State.SEARCH);
		}
	}

	/**
	 * Checks whether the enemy flag is visible.
	 * 
	 * @return True, if the enemy flag is currently visible.
	 */
	private boolean enemyFlagVisible() {
		return getFlag(Team.ENEMY).isVisible();
	}

	/**
	 * Signals that the path request was already send.
	 */
	private boolean runningToFlag = false;
	
	/**
	 * If the flag is held, control passes to RETURN or SUPPORT. Otherwise the bot heads for the
	 * flag once it is seen, and wanders to random navpoints until then.
	 */
	private void stateSearch() {
		
		if (getCurrentFlagStatus(Team.ENEMY) == FlagStatus.TAKEN) {
			if (getFlag(Team.ENEMY).getHolder().equals(bot.getInfo().getSelf().getBotId())) {
				flagCarrier = true;
				switchToState(State.RETURN);
			} else {
				// someone else has the flag, let's go and support him.
				switchToState(State.SUPPORT);
			}
		} else {
				
			if (targetReached) {
				hasTarget = false;
				targetReached = false;
				runningToFlag = false;
			}
			
			// runningToFlag keeps movement from being reissued every tick while the flag stays in
			// view. It is cleared only on arrival or by a state switch.
			if (enemyFlagVisible() && !runningToFlag) {
				// is spotted flag too far for pathexecutor? Let him go by himself!
				hasTarget = false;
				runningToFlag = true;
				targetReached = false;
				bot.getLog().info("Spotted flag, coming to get it.");
				// Closer than 200 units, for example 150, a direct Move is sent. At 250 the bot
				// follows a path to the navpoint nearest the flag.
				if (getFlag(Team.ENEMY).getLocation().getDistance(bot.getInfo().getLocation()) < 200) {
					
					hasTarget = true;
					targetReached = false;
					bot.getAct().act(new Move(getFlag(Team.ENEMY).getLocation(),null,null,null));
				} else {
					targetReached = false;
					NavPoint target = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), getFlag(Team.ENEMY).getLocation());
					// FIND WHERE AM I
					NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
					// CREATE PATH FROM 'current' TO 'target' AND SEND IT TO PATH EXECUTOR
					bot.getPathExecutor().followPath(bot.fwMap.computePath(current, target));
					hasTarget = true;
					
				}
				
			} else if (!hasTarget) {
				
				NavPoint target = bot.navUtils.getRandomNavpoint();
				// FIND WHERE AM I
				NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
				// CREATE PATH FROM 'current' TO 'target' AND SEND IT TO PATH EXECUTOR
				bot.getPathExecutor().followPath(bot.fwMap.computePath(current, target));
				hasTarget = true;
			}
		}
	}

	private void stateEquipment() {
		// Once armed, the bot returns to DEFAULT, which then chooses between TAKE and RECAPTURE.
		if (equipment.isArmed()) {
			switchToState(State.DEFAULT);
			equipment.reset();
		} else {
			equipment.findWeapons();
		}
	}
	
	private void stateCombat() {
		if (!bot.combat.isFighting()) {
			switchToState(State.DEFAULT);
		} else {
			bot.combat.exterminate();
		}
	}
	
	private void stateDefault() {
		if (!equipment.isArmed() && botState != State.EQUIPMENT) {
			switchToState(State.EQUIPMENT);
		} else {
				// our flag is not at the base
			if (getCurrentFlagStatus(Team.FRIENDLY) != FlagStatus.BASE) {
				switchToState(State.RECAPTURE);
			} else {
				switchToState(State.TAKE);
			}
		}	
	}

	@Override
	public void performRole() {
		// The threat check comes before the state step, so combat takes over from any other state
		// on the tick a threat appears.
		if (bot.combat.isThreatened() && botState != State.COMBAT) {
			this.switchToState(State.COMBAT);
			bot.combat.reset();
		}
		actOnState();
	}

	@Override
	public void executorStateChange(IPathExecutorState newState) {
		// Only TARGET_REACHED matters here; other executor states are ignored. This is called from
		// the path-executor listener registered in CTFBot.
		if (newState.getState() == PathExecutorState.TARGET_REACHED) {
			this.targetReached = true;
			if (botState == State.EQUIPMENT) {
				equipment.targetReached();
			}
		}
	}

}
