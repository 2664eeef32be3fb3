package sk.ralbeno.fiit.pogamut.jungigation.bot;

import cz.cuni.amis.introspection.java.JProp;
import cz.cuni.amis.pogamut.base.agent.navigation.IStuckDetector;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionHistoryStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.Collection;
import java.util.Random;

import org.apache.log4j.Logger;

import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphProviderForMap;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphSynchronized;
import sk.ralbeno.fiit.pogamut.jungigation.worldInfo.GameTime;

/**
 * Abstract bot used for simplification of the bot's logic. It remembers few
 * <ul>
 * <li> for which {@link UT2004Bot} it is meant </li>
 * <li> {@link GameInfo} about the game </li>
 * <li> Some collection of {@link NavPoint}s on the map
 * <li> {@link UT2004PathExecutor} of the bot
 * </ul>
 * The bot should not be run directly, this bot is intended to be used only for
 * the simplification of the bot's logic.
 */
public abstract class AbstractBotWithJungigation extends UT2004BotLogicController<UT2004Bot>{

    // VARIABLES /////////////////////////////////////////////////////////////
  
    protected Logger log = Logger.getLogger(AbstractBotWithJungigation.class);
    /**
     * Random generator for picking of random {@link NavPoint}s from the collection
     * of known NavPoints.
     * @see #pickNewRandomNavTarget()
     */
    private final Random rnd = new Random();
    /**
     * Database of all NavigationPoints at the actual map. This object is loaded
     * from the hard-disk, if it was saved there from some previous run of the 
     * bot  on the same map. For map identification {@linkplain GameInfo#getLevel()}
     * is used. For loading procedure or saving procedure for this object see
     *{@link NavigationGraphProviderForMap}.
     * 
     * @see NavigationGraphSynchronized
     */
    public NavigationGraphSynchronized navigationGraph;
    /**
     * Collection of all known navPoints in the map.
     */
    public Collection<NavPoint> navpoints;
    /**
     * Executor object used for executing paths.
     */
    public UT2004PathExecutor<ILocated> pathExecutor;
    /**
     * Name of the map on which is this bot going to play at the actual iteration.
     * This parameter is set in {@linkplain #botInitialized(cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo, cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange, cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage) }.
     *  It is used for
     * proper saving and loading of navigation graph for the current map. For
     * more information see {@linkplain NavigationGraphProviderForMap}
     */
    @JProp
    protected String mapName;
    /**
     * Used for checking if bot has stucked or not.
     */
    protected IStuckDetector sd;
    /**
     * Information about the game.
     */
    protected GameInfo gameInfo = null;

    // LOGIC /////////////////////////////////////////////////////////////////

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        // GameTime starts tracking the world view here, so GameTime.actualTime is current for
        // every subclass that reads it from now on.
        super.botInitialized(gameInfo, config, init);
        GameTime.startUpdatingTime(getWorldView());
        this.gameInfo = gameInfo;

        // GRAPH CONSTRUCTION
        long startTime = System.currentTimeMillis();
        log.info("Going to get all NavPoints ftom world.");
        // This is a snapshot taken once at start-up. pickNewRandomNavTarget reads the world view
        // again on each call.
        navpoints = bot.getWorldView().getAll(NavPoint.class).values();
        this.mapName = this.gameInfo.getLevel();
        // The graph is looked up by level name, so runs on the same map share one graph. The
        // navpoints are passed in for checking and initialising it.
        navigationGraph = NavigationGraphProviderForMap.getInstance().getNavigationDataForMapWithChceckAndInitialization(mapName, navpoints);
       
        long endTime = System.currentTimeMillis();
        log.info("Navigation graph constructed in " + (endTime - startTime) + " ms.");

        log.info("Going to plan first random target.");
        // The executor exists only from this point, so subclasses must call this method before
        // using it. The stuck detector is attached so the executor can report the bot as stuck.
        pathExecutor = new UT2004PathExecutor<ILocated>(bot);
        sd = new UT2004PositionHistoryStuckDetector(bot);
        pathExecutor.addStuckDetector(sd);
    }

    /**
     * Picks random navPoint from the navPoints currently known in the world view.
     * @return value of random navPoint picked from the collection of known
     * navPoints
     */
    public NavPoint pickNewRandomNavTarget() {
        Collection<NavPoint> navPoints = getWorldView().getAll(NavPoint.class).values();
        // Random.nextInt(0) throws IllegalArgumentException, so an empty collection fails here
        // before the loop. The walk is linear because a Collection has no index. With 5 navpoints
        // and index 3, the fourth one in iteration order is returned.
        int navPointIndex = rnd.nextInt(navPoints.size());
        int i = 0;
        for (NavPoint nav : navPoints) {
            if (i == navPointIndex) {
                return nav;
            }
            i++;
        }

        throw new RuntimeException("No navpoint chosen. There are no navpoints in the list of known navpoints");
    }

    /**
     * Gets bot
     * @return the bot
     * @see #bot
     */
    public UT2004Bot getBot() {
        return bot;
    }
   
}
