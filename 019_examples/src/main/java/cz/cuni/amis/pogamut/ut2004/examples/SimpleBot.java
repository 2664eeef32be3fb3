/*
 * Drives a bot that wanders between randomly chosen navigation points on the map. Three listeners
 * feed shared state: one merges the map's nav points into knownNavPoints, one records game time
 * from BeginMessage, and one stores each path the A* planner returns. On every tick doLogic picks
 * a target if none is set and calls goToLocation to request a path, wait for it, and step along
 * it. Arrival, death or more than three seconds without movement clear the target together with
 * the flags myPath, pathRequested and pathReceived. The modules used by doLogic are only created
 * in prePrepareBot.
 */
package cz.cuni.amis.pogamut.ut2004.examples;

import com.google.inject.Guice;
import com.google.inject.Inject;

import cz.cuni.amis.pogamut.base.agent.navigation.PathNotConstructable;
import cz.cuni.amis.pogamut.base.agent.navigation.PathPlannerListener;
import cz.cuni.amis.pogamut.base.agent.worldview.WorldEventListener;
import cz.cuni.amis.pogamut.base.communication.commands.ICommandSerializer;
import cz.cuni.amis.pogamut.base.exceptions.PogamutException;
import cz.cuni.amis.pogamut.base.factory.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.logging.AgentLogger;
import cz.cuni.amis.pogamut.base3d.worldview.objects.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTAstar;
import cz.cuni.amis.pogamut.ut2004.agent.worldview.UT2004SyncLockableWorldView;
import cz.cuni.amis.pogamut.ut2004.bot.SyncUT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.SyncUT2004BotModule;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Jump;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SendMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BeginMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.translator.events.MapPointListObtained;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

@AgentScoped
public class SimpleBot extends SyncUT2004Bot<UT2004SyncLockableWorldView>{
    // Vars
    public ArrayList<ILocated> myPath = new ArrayList<ILocated>();
    /**
     * With pathReceived, this tracks the request: requested but not yet received means
     * goToLocation only waits; both are reset together with myPath.
     */
    public boolean pathRequested = false;
    public boolean pathReceived = false;
    public HashMap<UnrealId, NavPoint> knownNavPoints = new HashMap<UnrealId, NavPoint>();
    public NavPoint myNavTarget;
    /**
     * Set only from BeginMessage time, so stuck detection advances only as those messages arrive.
     */
    public double currentTime = 0.0;
    /**
     * Game time of the last tick when speed exceeded 10.
     */
    public double lastMovementTime = 0.0;
    
    // Modules
    public Game game;
    public AgentInfo agentInfo;
    public Players players;
    public UTAstar myPathPlanner;

    // Listeners

    public WorldEventListener myMapListObtainedListener = new WorldEventListener() {
        @Override
        public void notify(Object event) {
            MapPointListObtained map = (MapPointListObtained) event;
            // Merges by id, so a later list replaces entries with the same id and keeps the
            // others.
            knownNavPoints.putAll(map.getNavPoints());
        }
    };

    public WorldEventListener myBegListener = new WorldEventListener() {

        public void notify(Object event) {
            if(event instanceof BeginMessage){
                BeginMessage bm = (BeginMessage) event;
                currentTime = bm.getTime();
            }
        }

    };


    public PathPlannerListener myPathListener = new PathPlannerListener() {
        public void pathEvent(List path) {
            // The cast throws ClassCastException if the planner delivers a List that is not an
            // ArrayList.
            myPath = (ArrayList<ILocated>) path;
            pathReceived = true;
        }
    };

    // Constructor
    @Inject
    public SimpleBot(AgentLogger logger, UT2004SyncLockableWorldView world, ICommandSerializer cmdSerial) {
        super(logger, world, cmdSerial);
    }

    /**
     * Builds the bot through Guice and runs it in the game.
     */
    public static void main(String[] args) {
        Guice.createInjector(new SyncUT2004BotModule()).getInstance(SimpleBot.class).start();
    }

    @Override
    protected void prePrepareBot() {
        getLogger().setLevel(Level.WARNING);
        getWorldView().addListener(MapPointListObtained.class, myMapListObtainedListener);
        getWorldView().addListener(BeginMessage.class, myBegListener);
        game = new Game(getWorldView(), getLogger().user());
        agentInfo = new AgentInfo(getWorldView(), game, getLogger().user());
        players = new Players(getWorldView(), agentInfo, getLogger().user());

        // Results come back through myPathListener, which goToLocation registers before each
        // computePath call.
        myPathPlanner = new UTAstar(getAct(), getWorldView());
    }

    @Override
    protected void postPrepareBot(GameInfo gameInfo) {
    }

    @Override
    protected Initialize createInitializeCommand() {
        Initialize myInit = new Initialize();
        myInit.setName("SimpleBot007");
        return myInit;
    }

    @Override
    protected void botInitialized(ConfigChange config, InitedMessage init) {
        // Sends one chat message once the server confirms initialization.
        getAct().act(new SendMessage().setText("I am alive!"));
    }

    @Override
    protected void doLogic() throws PogamutException {
        if(agentInfo.getVelocity().size() > 10)
            lastMovementTime = currentTime;
        // Resetting the path state makes goToLocation request a fresh path. While no nav points
        // are known the target stays null, and this is retried on each tick.
        if (myNavTarget == null) {
            myPath.clear();
            pathRequested = false;
            pathReceived = false;
            myNavTarget = pickNewRandomNavTarget();
        }
        if (myNavTarget != null) {
            // Within 80 units counts as reached; the target is dropped and a new one is picked on
            // the next tick.
            if (myNavTarget.getLocation().getDistance(agentInfo.getLocation()) < 80) {
                myNavTarget = null;
            } else {
                goToLocation(myNavTarget.getLocation());
            }
        }
        // Example: last movement at 10.0 and current time 13.5 gives 3.5 > 3.0, so the bot jumps
        // and drops its target.
        if((currentTime - lastMovementTime) > 3.0 ){
            getAct().act(new Jump());
            myNavTarget = null;
        }
    }

    @Override
    protected void botKilled(BotKilled event) {
        // Clears the old route so a new one is planned from the respawn point.
        myPath.clear();
        pathReceived = false;
        pathRequested = false;
        myNavTarget = null;
    }

    /**
     * Returns true when a Move was sent or a path request is pending, and false when nothing was
     * sent.
     */
    private boolean goToLocation(Location targetLocation) {
        // Within 100 units it clears the path state and sends no move.
        if(agentInfo.atLocation(targetLocation, 100)){
            myPath.clear();
            pathReceived = false;
            pathRequested = false;
            return false;
        }
        // Only one request is issued per route: pathRequested blocks repeats until the path state
        // is reset.
        if (myPath.isEmpty() && !pathRequested) {
            // Request path
            try {
                myPathPlanner.addPathListener(myPathListener);
                myPathPlanner.computePath(agentInfo.getLocation(), targetLocation);
                pathRequested = true;
                return true;
            } catch (PathNotConstructable ex) {
                Logger.getLogger(SimpleBot.class.getName()).log(Level.SEVERE, null, ex);
                // The failure is only logged; pathRequested stays false, so the request is retried
                // on the next call.
                return false;
            }
        } else if (pathRequested && !pathReceived) {
            // Waiting for the planner, so no move is sent.
            return true;
        } else if (myPath.isEmpty() && pathReceived) {
            // The planner returned an empty path, or the waypoints were used up, so the bot heads
            // straight for the target.
            myPath.add(targetLocation);
        }
        // A waypoint within 40 units counts as passed and is dropped before the move is sent.
        if (myPath.get(0).getLocation().getDistance(agentInfo.getLocation()) < 40) {
            myPath.remove(0);
        }
        Iterator<ILocated> it = myPath.iterator();
        if (it.hasNext()) {
            Location l1 = it.next().getLocation();
            if (it.hasNext()) {
                Location l2 = it.next().getLocation();
                // Sends the current waypoint and the following one together in a single Move.
                getAct().act(new Move().setFirstLocation(l1).setSecondLocation(l2));
                return true;
            } else {
                getAct().act(new Move().setFirstLocation(l1));
                return true;
            }
        }
        // Reached when the last waypoint was just removed; the next call adds the target again
        // because pathReceived is still true.
        return false;
    }

    private NavPoint pickNewRandomNavTarget() {
        // No nav points known yet (map list not obtained)
        if (knownNavPoints.isEmpty()) {
            return null;
        }
        Random rand = new Random();
        // Draws a uniform index and walks the values to it; with 5 points and index 3, it returns
        // the fourth value in the map's iteration order.
        int index = rand.nextInt(knownNavPoints.values().size());
        int i = 0;
        for (NavPoint nav : knownNavPoints.values()) {
            if (i == index) {
                return nav;
            }
            i++;
        }
        // Not reached in practice, because the index is always below the size.
        return null;
    }
}
