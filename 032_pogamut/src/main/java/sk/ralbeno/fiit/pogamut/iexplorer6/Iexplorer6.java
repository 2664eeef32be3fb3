package sk.ralbeno.fiit.pogamut.iexplorer6;

import cz.cuni.amis.introspection.java.JProp;
import cz.cuni.amis.pogamut.base.agent.IAgent;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.agent.navigation.IPathPlanner;
import cz.cuni.amis.pogamut.base.agent.state.WaitForAgentStateChange;
import cz.cuni.amis.pogamut.base.agent.state.level2.IAgentStateStopped;
import cz.cuni.amis.pogamut.base.utils.Pogamut;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotFactory;
import cz.cuni.amis.pogamut.ut2004.factory.guice.remoteagent.UT2004BotModule;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.io.IOException;

import org.apache.log4j.Logger;

import sk.ralbeno.fiit.pogamut.jungigation.bot.AbstractBotWithJungigation;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphProviderForMap;
import sk.ralbeno.fiit.pogamut.jungigation.pathPlanners.PathPlannerForDataAcquisition;
import sk.ralbeno.fiit.pogamut.jungigation.worldInfo.GameTime;

/**
 * Agent used for acquisition of data for exploring the world. For this purpose he
 * picks random places, sets it as a destination point and then goes there.
 *
 * During his journey, he changes the weigth of underlying edge. If something is
 * going wrong, he somehow solves this problem and continues to find another
 * random target to explore.
 */
public class Iexplorer6 extends AbstractBotWithJungigation implements FlagListener<IPathExecutorState> {

    private final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(Iexplorer6.class);
    // VARIABLES /////////////////////////////////////////////////////////////
    /**
     * State of this bot. For more details see {@link BotStateEnum}.
     */
    @JProp
    public BotStateEnum state = BotStateEnum.RESPAWNED;
    /**
     * object representing last {@link NavPoint} that Bot has passed through.
     * It is used for checking if some problem happened on the way to the
     * destination place. There are two problems bot can solve. One of them is
     * if that bot stucked. The second one is if path computation failed between
     * the two nav points. For more information see {@linkplain AbstractBotWithJungigation#pathExecutor}
     * and {@link #flagChanged(cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState) }.<br/>
     * Another usage of this {@link NavPoint} is for updating of time between
     * two checkPoints. It is used together with method{@link #getLastCheckpointTime()}.
     * It counts time for how log the bot needed to get from the last checkpoint
     * to the current one.
     * It is than sent to the {@link NavigationGraphSynchronized} for updating of time.
     * @see #setLastCheckpointTime(double)
     */
    public NavPoint lastNavPoint = null;
    /**
     * Just like {@link #lastNavPoint} but it is not public. There is a set and get method for it.
     * @see #lastNavPoint
     */
    @JProp
    private double lastCheckpointTime = -10.0;
    
    public static final double RESPAWNAFTERMINIMUMTIME = 10.0;
    /**
     * Path planner of the bot. It is used together with {@linkplain UT2004PathExecutor}.
     * This planner is initialized only once for the bot. In the later phase it is reused
     * for planning new paths between navigation points.
     * @see #botInitialized(cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo, cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange, cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage) 
     */
    private IPathPlanner<ILocated> pathPlanner;
    /**
     * Counter for logic method. It serves for saving learning time only every 40th
     * time of calling of the logic method.
     */
    private int counterOfLogic = 0;
    
    
    /**
     * Counter increased every time the learning time is saved from the logic method.
     * @see #counterOfLogic
     */
    private int learningTimeSaves = 50;
    /**
     * This is the last time when we saved the learning time. It is used by
     * {@linkplain #saveLearningTime()} for counting the elapsed time.
     */
    private double lastLearningTimeSaved = Double.NaN;
    // LOGIC /////////////////////////////////////////////////////////////////

    /**
     * Whatever needed tobe done, should be run from this function
     */
    @Override
    public void logic() throws PogamutException {
        try {
            // Runs once per target. After a respawn or arrival the bot gets a fresh random
            // destination. Switching to RUNNINGTOSOMENAVPOINT stops later ticks from replanning
            // until flagChanged or botKilled moves the state back.
            if (state.equals(BotStateEnum.DESTINATIONREACHED) || state.equals(BotStateEnum.RESPAWNED)) {
                lastNavPoint = null;
                setLastCheckpointTime(GameTime.actualTime);
                planRandomTarget();
                state = BotStateEnum.RUNNINGTOSOMENAVPOINT;
            }
            // On every 40th tick the counter goes back to 0, so it never grows without bound, and
            // the game time since the previous save is added as learning time.
            counterOfLogic++;
            if (counterOfLogic %40 == 0) {
                counterOfLogic = 0;
                 learningTimeSaves++;
                saveLearningTime();
            }
        } catch (Exception ex) {
              throw new RuntimeException("Error in logic method! Error:" + ex.getMessage(), ex);
        }
    }

    private void saveLearningTime(){
        double actualTime = GameTime.actualTime;
                double diffTime = actualTime - lastLearningTimeSaved;
                // Only gaps strictly between 0 and 40 are added. The first call sees NaN because
                // nothing has been saved yet, so it is skipped. Example: a last save at 120.0 and
                // now 125.5 adds 5.5, while a gap of 40 or more is logged and dropped.
                if(!Double.isInfinite(diffTime)&&!Double.isNaN(diffTime)&&diffTime>0.0&&diffTime<40.0){
                    navigationGraph.addLearningTime(diffTime);
                }else{
                    log.warn("Not adding learning time, because it is strange! It is "+ diffTime);
                }
             // The baseline moves even when the gap was rejected, so one odd interval does not
             // carry into the next one.
             lastLearningTimeSaved = actualTime;
    }
    /**
     * This method is called when the bot dies. When it dies, it changes his state
     * to {@link BotStateEnum#RESPAWNED}, it increases the respawn count in
     * {@linkplain #navigationGraph} object and it saves the modified graph to
     * a file.
     * @param event Indicates that bot has been killed
     */
    @Override
    public void botKilled(BotKilled event) {
        log.info("Bot killed. Changing state to RESPAWNED.");
        // RESPAWNED makes the next logic() call plan a new target. The learning time up to the
        // death is saved before the graph is written, so the file includes it. A failed write is
        // only logged, and the bot keeps running.
        state = BotStateEnum.RESPAWNED;
        navigationGraph.increaseRespawnCount();
        saveLearningTime();
        try {
            NavigationGraphProviderForMap.getInstance().saveNavigationGraph(navigationGraph);
        } catch (IOException ex) {
            log.warn("Error while trying save graph uppon bot death! Error: " + ex.getMessage(), ex);
        }
    }

    @Override
    public Initialize getInitializeCommand() {
        // DEFAULT INIT command
        return new Initialize();
    }

    /**
     * This method is called only once, right after the bot is created and connected to GB2004
     */
    @Override
    public void botInitialized(GameInfo info, ConfigChange config, InitedMessage init) {
        // The superclass must run first. It creates navigationGraph, navpoints, pathExecutor and
        // mapName, which are all used below and would still be null otherwise.
        super.botInitialized(info, config, init);
        // initialize the path planner that is using the map provided by the
        // navigation graph
        pathPlanner = new PathPlannerForDataAcquisition(navigationGraph, bot, navpoints);

        // LISTEN TO PATH EXECUTOR & ITS STATE
        pathExecutor.getState().addListener(this);
        log.info("Autosaving of graph is going to start.");
        NavigationGraphProviderForMap.getInstance().startLearningMap(mapName);

    }

    /**
     * Method picks a random nav point from the map as a destination of bot's
     * destination planner. <br/>
     * <br/>
     * It also sets {@linkplain #lastNavPoint} to null, so we are sure that no
     * information about last navigation point is lying in the memory, and we can
     * count the time between checkPoints. For more information about counting time
     * between to checkPoints see {@linkplain #lastNavPoint} and {@linkplain #lastCheckpointTime}.
     * 
     */
    private void planRandomTarget() {
        // Clearing lastNavPoint means the first path element reached on the new trip only sets the
        // time baseline. It does not time an edge from where the previous trip ended.
        goToRandomNavPoint();
        lastNavPoint = null;
        lastCheckpointTime = -10.0;
        state = BotStateEnum.RUNNINGTOSOMENAVPOINT;
    }

    /**
     * Method picks some pseudo-random navigation point, computes the path to it
     * and lets the {@linkplain #pathExecutor} follow that path in a separate
     * daemon thread.
     * 
     * @return navigation point the bot is going to navigate to. This can be used
     * for for some features.
     */
    protected NavPoint goToRandomNavPoint() {
        // This throws when the world view holds no navpoints, and inside logic() that surfaces as
        // a RuntimeException.
        final NavPoint navPoint = pickNewRandomNavTarget();
        final IPathFuture<ILocated> pathHandle = pathPlanner.computePath(bot.getLocation(), navPoint);
        // Blocks the calling thread until the planner has finished, so the path is complete before
        // it is handed on.
        pathHandle.get();
        log.debug("Planned path is going to be set to: " + pathHandle.toString());
        // followPath runs on its own thread so that logic() returns at once. Being a daemon, this
        // thread does not hold the JVM open after main closes the platform. A failure here is only
        // logged and the bot state is left unchanged.
        Thread vlakno = new Thread (new Runnable() {

            @Override
            public void run() {
                try {
                    log.trace("Going to \"followPath\".");
                    pathExecutor.followPath(pathHandle);
                    log.trace("\"followPath\" done.");
                } catch (Exception ex) {
                    log.warn("Error while trying to execute path! Error:"+ex.getMessage() +". Error stacktrace:"+ ex.getStackTrace());
                }
            }
        });
        vlakno.setDaemon(true);
        vlakno.setName("Path executor folow path thread");
        vlakno.start();
        return navPoint;
    }

    public static void main(String[] args) throws PogamutException {
        UT2004BotFactory factory = new UT2004BotFactory(new UT2004BotModule(Iexplorer6.class));
        UT2004BotRunner botRunner = new UT2004BotRunner(factory, "Iexplorer6", "localhost", 3000);
        IAgent agent = botRunner.startAgent();
        // block until the agent stops, then shut the platform down
        new WaitForAgentStateChange(agent.getState(), IAgentStateStopped.class).await();
        Pogamut.getPlatform().close();
    }

    /**
     * Gets time from last checkpoint.
     * @return the lastCheckpointTime
     */
    public double getLastCheckpointTime() {
        return lastCheckpointTime;
    }

    /**
     * Sets time from last checkpoint.
     * @param time the lastCheckpointTime to set
     */
    public void setLastCheckpointTime(double time) {
        lastCheckpointTime = time;
    }

    /**
     * This method is run always when {@linkplain IPathExecutorState} {@linkplain IPathExecutorState#getState()}
     * state flag is changed. When the flag is changed it checks the type of change and according with the
     * type of the change it will do one of the following actions:
     * <ul>
     * <li>If the new state of the flag is {@linkplain PathExecutorState#TARGET_REACHED}
     * then the {@linkplain #state} of the bot will be set to {@linkplain BotStateEnum#DESTINATIONREACHED}
     * and in the next runs of the {@linkplain #logic() } method it should be planned another target to reach.</li>
     * <li>If the new state of the flag is {@linkplain  PathExecutorState#STUCK}
     * or {@linkplain PathExecutorState#PATH_COMPUTATION_FAILED} then it is supposed that something went wrong.
     * Now bot will respawn, but before doing it will add the maximum time between the last navPoint and the next one (the one
     * to which he was planning to get), because it stucked are the two navPoints.
     * Then it will respawn into one of the {@linkplain NavPoint} and it will choose another target to reach. For respawning
     * of the bot see {@linkplain #respawnIfNeeded() }method <BR />
     * <li>If the new state is {@linkplain PathExecutorState#SWITCHED_TO_ANOTHER_PATH_ELEMENT}, then a new navPoint
     * was reached, so the time from last navPoint to the newly reached one is counted.</li>
     * <li>Any other type of change is only logged as unexpected.</li>
     * </ul>
     * @param event information about the change in {@linkplain IPathExecutorState}
     */
    @Override
    public void flagChanged(IPathExecutorState event) {
        // The navpoint nearest the bot's current location is taken as the element just reached.
        // Only the SWITCHED_TO_ANOTHER_PATH_ELEMENT case uses it.
        NavPoint nearestNavPoint = DistanceUtils.getNearest(navpoints, bot.getLocation());
        switch (event.getState()) {
            //When event is triggered because of this situation, we need to plan new destination.
            case TARGET_REACHED:
                log.fatal("Target reached, going to plan new random target.");
                // This runs as the executor's state notification, not inside logic(). The next
                // target is planned on the following logic() tick.
                state = BotStateEnum.DESTINATIONREACHED;
                break;
            //Something went wrong. We need to respawn bot because he stucked on the way and he won't be able to go anywhere.
            case STUCK:
                log.info("Bot stucked, going to respawn if needed.");
                // Only STUCK is counted in the graph statistics. PATH_COMPUTATION_FAILED leads to
                // the same respawn without being counted.
                navigationGraph.increaseStucksCount();
                respawnIfNeeded();
                break;
            //Something went wrong. We need to respawn because there is no chance to get anywhere from this place.
            case PATH_COMPUTATION_FAILED:
                log.info("Path broken, going to respawn if needed.");
                respawnIfNeeded();
                break;
            //We need to learn the time for getting from one nav point to another.
            case SWITCHED_TO_ANOTHER_PATH_ELEMENT:
                log.trace("PATH_ELEMENT_REACHED:" + nearestNavPoint.getId().getStringId());
                // No edge is timed on the first element after a new target, because there is no
                // earlier checkpoint. Example: a last checkpoint at 52.0 and an element reached at
                // 55.5 adds 3.5 to the edge between the two navpoints. A missing edge or any other
                // failure is logged as "Edge not found".
                if (lastNavPoint != null) {
                    MyVertice from = new MyVertice(lastNavPoint);
                    MyVertice to = new MyVertice(nearestNavPoint);
                    try {
                        MyEdge incidentEdge = navigationGraph.findEdge(from, to);
                        double travelTime = GameTime.actualTime - getLastCheckpointTime();
                        log.debug("Adding new travel time between vertices " + from + " and " + to + ". Time was " + travelTime + ".");
                        incidentEdge.addNewTravelTime(travelTime);
                    } catch (Exception ex) {
                        log.warn("Edge not found!");
                    }
                }
                // The baseline advances whether or not the edge was updated, so the next segment
                // is timed from this navpoint.
                setLastCheckpointTime(GameTime.actualTime);
                lastNavPoint = nearestNavPoint;
                break;
            default:
                log.warn("Unexpected event! EventType=" + event + ", eventType: " + event.getClass());
                break;
        }
    }

    /**
     * This method is called when something goes wrong. When it is called it
     * adds a travel time of 1000 to the edge between the last navPoint and the
     * next one. It does this, because it is supposed that there was some problem
     * between these two navPoints, so we will not try to go there for a while (hopefully).<br/>
     * <br/>
     * After setting the weight of the edge, it tells to {@linkplain #pathExecutor}
     * object to stop and it tells the bot to respawn.
     */
    private void respawnIfNeeded() {
        // Without a last navpoint there is no edge to record against, so the bot only respawns.
        if (lastNavPoint != null) {
            MyVertice from = new MyVertice(lastNavPoint);
            NavPoint pathExecutorNextTargerWas=null;
            try{
                // The edge being walked leads to the element after the current index. Any failure
                // while reading it leaves null: no path, an index past the end, or an element that
                // is not a NavPoint. A random navpoint is then used instead.
                pathExecutorNextTargerWas = (NavPoint) pathExecutor.getPath().get(pathExecutor.getPathElementIndex()+1);
            }catch(Exception ex){
                
            }
            if(pathExecutorNextTargerWas == null){
               pathExecutorNextTargerWas = this.pickNewRandomNavTarget(); 
            }
            MyVertice to = new MyVertice(pathExecutorNextTargerWas);
            try {
                MyEdge incidentEdge = navigationGraph.findEdge(from, to);
                // A fixed 1000 is recorded for the edge where the bot failed, through the same
                // call that flagChanged uses for measured hops.
                double travelTime = 1000.;
                log.debug("Adding MAXIMUM time between vertices " + from + " and " + to + ". Bot stucked between vertices.");
                incidentEdge.addNewTravelTime(travelTime);
            } catch (Exception ex) {
                log.warn("Edge not found!");
            }
            log.info("respawning");
        }else{
            log.info("respawning (lastNavpoint == null)");
        }
        log.info("Going to respawn.");
        // The executor is stopped before respawning so it no longer drives the bot along the old
        // path.
        pathExecutor.stop();
        bot.respawn();
    }
}
