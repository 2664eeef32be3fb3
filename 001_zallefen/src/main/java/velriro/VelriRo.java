/*
 * Runs a capture-the-flag bot that turns the map's navigation graph into a numeric planning
 * problem, solves it with SePSolver on each spawn, and walks the plan's moves one waypoint at a
 * time. preparePlanningProblem fills plan and planningMovement, and fulfillPlan reads both to pick
 * the next target. On each tick, logic decides whether the current target is done using the flags
 * near, arrived and picked, which the path listener and botKilled also change. A BotObserver
 * created on each spawn logs health, deaths, distance and the red team's score to a CSV file.
 */
package velriro;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.agent.navigation.PathHandle;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObjectEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.TeamScore;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;
import java.util.List;

import zallefen.Effect;
import zallefen.PlanningAction;
import zallefen.PlanningProblem;
import zallefen.StateVariable;
import zallefen.VariableInterval;
import zallefen.VariableValue;

import velbebex.SePSolver;

/**
 * Example of planning agent.
 * 
 * The bot builds a planning problem from the navigation graph of the map,
 * solves it with the planning library and follows the resulting plan.
 * 
 * Listeners that listens to particular events are added to the agent in this way:
 *      agent.getWorldView().addEventListener([EVENT_CLASS], [LISTENER]);
 * 
 */
public class VelriRo extends UT2004BotModuleController {
    
    /**
     * Records statistics for the bot and writes them as semicolon-separated rows; it reads the
     * outer controller's info and world view, and botSpawned builds it when info already holds the
     * bot's location and time.
     */
    class BotObserver {
        private Formatter outputFile = null;
        
        /**
         * Counted by botKilledListener; teamScore below is kept current by teamScoreListener.
         */
        private int deaths = 0;
        private int teamScore = 0;
        
        private double startTime;
        private double timeLast;
        /**
         * Minimum game time in seconds between two CSV rows.
         */
        private double fileTimer;
        
        private Location lastPosition;
        /**
         * Sum of straight-line distances between positions sampled at consecutive update calls, so
         * a curved path between two ticks counts as its chord.
         */
        private double travelledDistance = 0;
        
        public BotObserver(double fileTimer) {
            getWorldView().addEventListener(BotKilled.class, botKilledListener);
            getWorldView().addObjectListener(TeamScore.class, teamScoreListener);
            
            this.fileTimer = fileTimer;
            // Both start at the current time, so times in the file are relative to creation and
            // the first row appears only after fileTimer seconds.
            startTime = timeLast = info.getTime();
            
            lastPosition = info.getLocation();
            
            try {
                // The file is named after the bot with a .csv suffix; if it can't be opened,
                // outputFile stays null and update keeps tracking distance without writing.
                outputFile = new Formatter(info.getName() + ".csv");
                outputFile.format("Time;Health;Deaths;Distance;Score\n");
            }
            catch (FileNotFoundException e) {
                getLog().severe("Observer ERROR! Can't open file.");
            }
        }
        
        /**
         * Called once per logic tick. Example with fileTimer 0.5: a tick 0.25 s after start writes
         * nothing, one at 0.5 s writes a row and sets timeLast, and the next row needs 1.0 s.
         */
        void update() {
            Location actPosition = info.getLocation();
            travelledDistance += Location.getDistance(lastPosition, actPosition);
            lastPosition = actPosition;
            
            if (outputFile != null && info.getTime() - timeLast >= fileTimer) {
                timeLast = info.getTime();
                outputFile.format("%.2f;%d;%d;%.2f;%d\n", 
                        timeLast-startTime, info.getHealth(),
                        deaths, travelledDistance, teamScore);
                // Flushing pushes each row out at once, since the Formatter is never closed.
                outputFile.flush();
            }
        }
        
        // This listener checks the BotKilled event and adds the death number
        
        IWorldEventListener<BotKilled> botKilledListener
            = new IWorldEventListener<BotKilled>() {
                public void notify(BotKilled event) {
                    ++deaths;
                }
            };
        
        // This listener checks the TeamScore WO-updates and changes the team score
        
        IWorldObjectEventListener<TeamScore, WorldObjectUpdatedEvent<TeamScore>> teamScoreListener
            = new IWorldObjectEventListener<TeamScore, WorldObjectUpdatedEvent<TeamScore>>() {
                public void notify(WorldObjectUpdatedEvent<TeamScore> event) {
                    TeamScore ts = event.getObject();
                    // Only the red team's score is kept, the team whose start and flag base the
                    // plan uses.
                    if (ts.getTeam() == redTeam) {
                        teamScore = ts.getScore();
                    }
                }
            };
    }
    
    // Team constants
    final int redTeam = 0;
    final int blueTeam = 1;
    
    BotObserver observer;
    
    // First logic iteration after bot is killed
    boolean firstTick = true;
    
    /**
     * Health seen on the previous tick; a rise above it while near the target marks the target's
     * pickup as taken.
     */
    int lastHealth = 100;
    /**
     * near means within 100 units of target, arrived that the path executor reported
     * TARGET_REACHED, and picked that the target's pickup is done or not needed; all three are
     * cleared before each new target.
     */
    boolean near = false;
    boolean arrived = false;
    boolean picked = false;
    
    /**
     * Destination node of each movement action in action order, so planningMovement.get(id - 1) is
     * where action id leads; ids above its size are not moves.
     */
    List<NavPoint> planningMovement;
    
    NavPoint target;

    // The list of actions returned by the planning algorithm
    List<Integer> plan;

    @Override
    public void prepareBot(UT2004Bot bot) {
    }

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize();
    }
    
    @Override
    public void botInitialized(GameInfo info, ConfigChange config, InitedMessage init) {
        // The listener only records that the executor reached the target; logic decides whether
        // the bot may move on.
        pathExecutor.addPathListener(new PathExecutorListener() {
            
            @Override
            public void onEvent(PathEventType eventType) {
                switch (eventType) {
                    case TARGET_REACHED:
                        arrived = true;
                        getLog().severe("Arrived");
                        break;
                }
            }
        });
    }
    
    /**
     * This method will be called as soon as the bot spawns in the world.
     * It creates the observer and prepares the plan.
     * 
     * @param gameInfo information about the game
     * @param config gravitation, scales, bbox, speeds, flags, weapons, ...
     * @param init game id, game type, team names, other bots, physics parameters, ...
     * @param self the bot's own state
     */
    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
        // A new observer and a new plan are made on every spawn; the observer samples every 0.5
        // seconds of game time.
        observer = new BotObserver(0.5);
        
        getLog().severe("Create plan... ");
        preparePlanningProblem();
        getLog().severe("Plan created...");
    }

    /**
     * This is the main Bot's logic method.
     * @throws PogamutException 
     */
    @Override
    public void logic() throws PogamutException {
        observer.update();
        
        // After a spawn or death, per-life flags are cleared and actIndex is set to -1 so
        // fulfillPlan restarts from the plan's first movement.
        if (firstTick) {
            firstTick = false;
            
            lastHealth = 100;
            near = false;
            picked = false;
            arrived = false;
            actIndex = -1;
            
            fulfillPlan();
        }
        
        if (!near) {
            // Within 100 units, a health gain is taken to come from the target's pickup.
            float dist = (float) Location.getDistance(info.getLocation(), target.getLocation());
            if (dist <= 100) {
                near = true;
                getLog().severe("Near");
            }
        }
        
        int actHealth = info.getHealth();
        // Example: lastHealth 60 and actHealth 85 while near an InventorySpot sets picked.
        if (near && (actHealth > lastHealth)) {
            picked = true;
            getLog().severe("Picked");
        }
        lastHealth = actHealth;
        
        // A target is done once reached and either its pickup was taken or health is already 100,
        // since full health cannot rise further.
        if (arrived && (picked || (info.getHealth() == 100))) {
            getLog().severe("Go");
            
            arrived = false;
            picked = false;
            near = false;
            
            fulfillPlan();
        }
    }

    /**
     * The bot has been killed => stop moving and restart the plan on the next tick
     * @param event 
     */
    @Override
    public void botKilled(BotKilled event) {
        // Stopping the executor drops the current path; firstTick makes the next logic call
        // restart the plan.
        pathExecutor.stop();
        
        firstTick = true;
    }

    // Index of the current action in the plan
    int actIndex = -1;
    
    /**
     * Builds the planning problem and stores the solver's action ids in plan. Variable 1 is the
     * position as an index into the WaterMap node list, 2 is health, 3 is whether the flag is
     * held, and 4 is a bit mask of medkits already used.
     */
    public void preparePlanningProblem() {
        final int waterDamagePerEdge = 10;
        Collection<NavPoint> navPoints = getWorldView().getAll(NavPoint.class).values();
        getLog().severe("NavPoints: " + ((Integer) navPoints.size()).toString());
        WaterMap waterMap = new WaterMap(navPoints);
        // Players positions
        int redStart = waterMap.getIndex(waterMap.getStart(redTeam));
        int blueStart = waterMap.getIndex(waterMap.getStart(blueTeam));
        // Flag positions
        int redFlag = waterMap.getIndex(waterMap.getFlagBase(redTeam));
        int blueFlag = waterMap.getIndex(waterMap.getFlagBase(blueTeam));
        // State variables
        StateVariable botPosition = new StateVariable(1, 0, waterMap.getMapSize() - 1, redStart);
        // Health ranges from 1 to 100 and starts full.
        StateVariable botHealth = new StateVariable(2, 1, 100, 100);
        StateVariable hasFlag = new StateVariable(3, 0, 1, 0);
        // Bit k is set once medkit k, WaterMap.getMedKit(k), has been used, so 0 to 15 covers four
        // medkits.
        StateVariable takenMedKits = new StateVariable(4, 0, 15, 0);
        
        // The list of state variables of the problem
        List<StateVariable> stateVariables = new ArrayList<StateVariable>();
        stateVariables.add(botPosition);
        stateVariables.add(botHealth);
        stateVariables.add(hasFlag);
        stateVariables.add(takenMedKits);
        // Goals
        VariableInterval goalPosition = new VariableInterval(botPosition.getId(), redFlag, redFlag);
        // With the position goal, the plan must end at the red flag base while holding the flag.
        VariableInterval goalFlag = new VariableInterval(hasFlag.getId(), 1, 1);
        List<VariableInterval> goals = new ArrayList<VariableInterval>();
        goals.add(goalPosition);
        goals.add(goalFlag);
        // Actions
        List<PlanningAction> planningActions = new ArrayList<PlanningAction>();
        planningMovement = new ArrayList<NavPoint>();
        // One movement action per outgoing edge; ids come from planningActions.size() + 1, so they
        // run from 1 to N without gaps, and planningMovement receives each destination in the same
        // order.
        for (NavPoint np1 : navPoints) {
            getLog().severe("Np1: " + np1.getId().getStringId());
            int fromIndex = waterMap.getIndex(np1);
            Collection<UnrealId> neighbours = np1.getOutgoingEdges().keySet();
            for (UnrealId uid : neighbours) {
                NavPoint np2 = waterMap.getNode(uid);
                getLog().severe("Np2: " + np2.getId().getStringId());
                planningMovement.add(np2);
                int toIndex = waterMap.getIndex(np2);
                List<VariableInterval> preconditions = new ArrayList<VariableInterval>();
                preconditions.add(new VariableInterval(botPosition.getId(), fromIndex, fromIndex));
                List<Effect> effects = new ArrayList<Effect>();
                effects.add(new Effect(Effect.EffectType.SET, new VariableValue(botPosition.getId(), toIndex)));
                // Water damage
                if (waterMap.isNavPoint(np1) || waterMap.isNavPoint(np2)) {
                    // An edge costs 10 health when either end's id contains "UTObject", the test
                    // in WaterMap.isNavPoint; other edges leave health unchanged.
                    effects.add(new Effect(Effect.EffectType.DEC, new VariableValue(botHealth.getId(), waterDamagePerEdge)));
                }
                planningActions.add(new PlanningAction(planningActions.size() + 1, preconditions, effects));
            }
        }
        getLog().severe("Movements: " + planningActions.size());
        // flag pickup
        List<VariableInterval> preconditions = new ArrayList<VariableInterval>();
        // Flag pickup gets id N + 1, just past the moves, so fulfillPlan skips it; it needs the
        // bot at the blue flag base without the flag.
        preconditions.add(new VariableInterval(botPosition.getId(), blueFlag, blueFlag));
        preconditions.add(new VariableInterval(hasFlag.getId(), 0, 0));
        List<Effect> effects = new ArrayList<Effect>();
        effects.add(new Effect(Effect.EffectType.SET, new VariableValue(hasFlag.getId(), 1)));
        // Taking the flag clears the medkit mask, so all four medkits can be used again on the way
        // back.
        effects.add(new Effect(Effect.EffectType.SET, new VariableValue(takenMedKits.getId(), 0)));
        planningActions.add(new PlanningAction(planningActions.size() + 1, preconditions, effects));
        // MedKits health
        int cnt = 0;
        // For each mask and each medkit whose bit is clear, two actions are added; a mask has 4
        // minus its set bits free, 32 over all 16 masks, so cnt ends at 64. Example: mask 5,
        // binary 0101, with medkit 1 tests bit 2, which is clear, and sets the mask to 7.
        // getMedKit for indices 0 to 3 needs at least four InventorySpot nodes.
        for (int medKitState = 0; medKitState < 16; medKitState++) {
            for (int medKit = 0; medKit < 4; medKit++) {
                // If we haven't taken the medkit, it is on the right position and we can use it
                if (((1 << medKit) & medKitState) == 0) {
                    int medKitIndex = waterMap.getIndex(waterMap.getMedKit(medKit));
                    // the bot's health is between 1 and 74
                    List<VariableInterval> preconditions1 = new ArrayList<VariableInterval>();
                    preconditions1.add(new VariableInterval(botPosition.getId(), medKitIndex, medKitIndex));
                    preconditions1.add(new VariableInterval(takenMedKits.getId(), medKitState, medKitState));
                    // Below 75 a medkit adds 25, and 74 + 25 = 99 stays within 100; from 75 upward
                    // the second action sets health to 100 instead.
                    preconditions1.add(new VariableInterval(botHealth.getId(), 1, 74));
                    List<Effect> effects1 = new ArrayList<Effect>();
                    effects1.add(new Effect(Effect.EffectType.INC, new VariableValue(botHealth.getId(), 25)));
                    effects1.add(new Effect(Effect.EffectType.SET, new VariableValue(takenMedKits.getId(), medKitState | (1 << medKit))));
                    planningActions.add(new PlanningAction(planningActions.size() + 1, preconditions1, effects1));
                    cnt++;
                    // the bot's health is between 75 and 100
                    List<VariableInterval> preconditions2 = new ArrayList<VariableInterval>();
                    preconditions2.add(new VariableInterval(botPosition.getId(), medKitIndex, medKitIndex));
                    preconditions2.add(new VariableInterval(takenMedKits.getId(), medKitState, medKitState));
                    preconditions2.add(new VariableInterval(botHealth.getId(), 75, 100));
                    List<Effect> effects2 = new ArrayList<Effect>();
                    effects2.add(new Effect(Effect.EffectType.SET, new VariableValue(botHealth.getId(), 100)));
                    effects2.add(new Effect(Effect.EffectType.SET, new VariableValue(takenMedKits.getId(), medKitState | (1 << medKit))));
                    planningActions.add(new PlanningAction(planningActions.size() + 1, preconditions2, effects2));
                    cnt++;
                }
            }
        }
        getLog().severe("Healths: " + cnt);
        // Info
        boolean canThere = waterMap.testReachability(waterMap.getNavigationNode(redStart), waterMap.getNavigationNode(blueFlag));
        boolean canBack = waterMap.testReachability(waterMap.getNavigationNode(blueFlag), waterMap.getNavigationNode(redFlag));
        getLog().severe(canThere && canBack ? "Exist Path" : "Doesn't exist path!!!!!!!!!!!!");
        // Define the planning problem
        PlanningProblem planningProblem = new PlanningProblem(stateVariables, goals, planningActions);
        // SePSolver returns the action ids numbered here, starting at 1, in execution order.
        try {
            // Create an instance of the planning library and solve the planning problem
            plan = (new SePSolver()).solve(planningProblem);
        }
        catch (Exception e) {
            // Any solver failure, including no plan found, leaves botSpawned as a PogamutException
            // with the cause attached.
            throw new PogamutException("Can't create the plan: " + e.getMessage(), e);
        }
    }
    
    /**
     * Advances actIndex to the next movement action, wrapping to the start when the plan ends, and
     * sends the bot toward its destination. Example: with 40 moves and plan [3, 41, 12] at index
     * 0, index 1 holds 41, the flag pickup, and is skipped, so index 2 targets
     * planningMovement.get(11).
     */
    protected void fulfillPlan() {
        do {
            actIndex++;
            if (actIndex == plan.size()) {
                actIndex = 0;
            }
        }
        while (plan.get(actIndex) > planningMovement.size());
        target = planningMovement.get(plan.get(actIndex) - 1);
        PathHandle<ILocated> pathHandle = pathPlanner.computePath(target);
        getLog().severe(target.getId().getStringId());
        // Only medkit spots need a pickup; picked false makes logic wait for a health gain or full
        // health, while any other target is done on arrival.
        if (target.getId().getStringId().contains("InventorySpot")) {
            picked = false;
        }
        else {
            picked = true;
        }
        
        pathExecutor.followPath(pathHandle);
    }
    
    /**
     * Starts one bot named "PlanningBot" against the game server.
     */
    public static void main(String args[]) throws PogamutException {
        // this call connects agent to the game-server and launches its body in the game
        new SingleUT2004BotRunner(VelriRo.class, "PlanningBot").startAgent();
    }
}
