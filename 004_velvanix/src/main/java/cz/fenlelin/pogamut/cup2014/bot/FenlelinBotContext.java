/*
 * Holds the per-bot state that the SPOSH plan reads and writes: the chosen item and player
 * targets, the last sighting of a player, items under a temporary taboo, and three helper modules
 * built around this context. The constructor builds a custom navigation stack in
 * initializePathFinding, then listens to its state changes so that it can retarget or taboo items.
 * The event listeners pass pickups, kills and damage on to the modules. The controller calls
 * logicBeforePlan before each plan evaluation to cache shooting state, weapon and best item and to
 * tick the modules, and calls logicAfterPlan afterwards.
 */
package cz.fenlelin.pogamut.cup2014.bot;

import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.sposh.context.UT2004Context;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyGetBackToNavGraph;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathRunner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyRunStraight;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004PathAutoFixer;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004DistanceStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Spawn;
import cz.cuni.amis.utils.flag.FlagListener;
import cz.fenlelin.pogamut.cup2014.modules.DeltDamageModule;
import cz.fenlelin.pogamut.cup2014.modules.ItemPreferences;
import cz.fenlelin.pogamut.cup2014.modules.NavModule;
import cz.fenlelin.pogamut.cup2014.modules.ShootModule;
import cz.fenlelin.pogamut.cup2014.modules.SpawnedItems;
import cz.fenlelin.utils.MyAStar;

public class FenlelinBotContext extends UT2004Context<UT2004Bot> {

    public Item targetItem = null;
    public Player targetPlayer = null;
    /**
     * Starts 100000000 ms (about 27.8 hours) in the past, so any elapsed-time check against it
     * sees a long gap before any player has been seen.
     */
    public long lastSeenPlayerTime = System.currentTimeMillis() - 100000000;
    public Location lastSeenPlayerLocation = null;
    /**
     * Items are added here for 5 seconds when navigation reaches the target item, and getBestItem
     * skips them while they are taboo.
     */
    public TabooSet<Item> tabooItems;
    
    UT2004PathAutoFixer autoFixer;
    public String state = "";

    /**
     * The module initializers run after the superclass constructor returns but before the
     * constructor body, so each module gets this context before initialize() has run.
     */
    private NavModule navModule = new NavModule(this);
    public NavModule getNavModule() {
        return navModule;
    }

    private SpawnedItems spawnedItems = new SpawnedItems(this);
    public SpawnedItems getSpawnedItemsModule() {
        return spawnedItems;
    }
    
    private DeltDamageModule deltDamageModule = new DeltDamageModule(this);
    public DeltDamageModule getDeltDamageModule() {
        return deltDamageModule;
    }

    /**
     * The navigation fields below are assigned in initializePathFinding, not at declaration.
     */
    MyRunStraight myRunStraight;
    MyPathExecutor myPathExecutor;
    MyNavigation myNavigation;
    LogCategory navigationLog;

    MyAStar myAStar;

    /**
     * Order matters: initialize() has to leave myNavigation set before getMyNavigation() is used
     * below, or the listener registration would fail on null.
     */
    public FenlelinBotContext(UT2004Bot bot) {
        super("FenlelinBotContext", bot);
        initialize();
        tabooItems = new TabooSet<Item>(bot);
        ItemPreferences.setWeaponPrefs(this);
        // A strong listener on the custom navigation: failure or stuck switches targetItem to the
        // best item cached by the last logicBeforePlan, and arrival taboos the reached item so it
        // is not picked again straight away.
        getMyNavigation().addStrongNavigationListener(new FlagListener<NavigationState>() {

            @Override
            public void flagChanged(NavigationState changedValue) {
                switch (changedValue) {
                case PATH_COMPUTATION_FAILED:
                case STUCK:
                    log.warning("Stuck from MyNavigation");
                    // bestItemToCollect is null before the first logicBeforePlan or when no item
                    // passed the filter, so this can clear the target.
                    targetItem = bestItemToCollect;
                    break;
                case TARGET_REACHED:
                    if (targetItem != null)
                        tabooItems.add(targetItem, 5.0);
                    break;
                default:
                    break;
                }
            }
        });
        
        // This uses super.getAStar() because the override below returns myAStar, which is still
        // null at this point; the new planner shares the superclass planner's map.
        myAStar = new MyAStar(super.getAStar().getMap(), null);
    }

    @Override
    protected void initializePathFinding(UT2004Bot bot) {
        super.initializePathFinding(bot);
        navigationLog = bot.getLogger().getCategory("NAVIGATION");

        myRunStraight = new MyRunStraight(bot, info, move, log);

        myPathExecutor = new MyPathExecutor<>(bot,
                info, move,
                new MyPathNavigator(bot, info, move,
                        new MyPathRunner(bot, info, move, navigationLog)
                , navigationLog)
        , navigationLog);

        myNavigation = new MyNavigation(bot,
            myPathExecutor,
            fwMap,
            new MyGetBackToNavGraph(bot, info, move, navigationLog),
            new MyRunStraight(bot, info, move, navigationLog)
            , navigationLog);

        // Three stuck detectors watch the executor; the time detector gets 3000 and 10000 as its
        // limits.
        myPathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 3000, 10000));
        myPathExecutor.addStuckDetector(new UT2004PositionStuckDetector(bot));
        myPathExecutor.addStuckDetector(new UT2004DistanceStuckDetector(bot));

        // The auto-fixer is given the superclass aStar field, not the MyAStar that getAStar
        // returns.
        autoFixer = new UT2004PathAutoFixer(bot, myPathExecutor, fwMap, aStar, navBuilder, 2);
    }
    
    @Override
    @Deprecated
    public UT2004Navigation getNavigation() {
        return super.getNavigation();
    }
    
    public MyNavigation getMyNavigation() {
        return myNavigation;
    }

    public NavPoints getNavPoints() {
        return navPoints;
    }
    
    @Override
    public UT2004AStar getAStar() {
        return myAStar;
    }
    
 
    /**
     * Called from FenlelinBotLogic.botInitialized, after the superclass setup has run.
     */
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        // Called once from the controller after its superclass initialization, so navBuilder is
        // tweaked only after the bot has joined.
        MapTweaks.tweak(navBuilder);
    }


    @EventListener(eventClass = Spawn.class)
    public void spawned(Spawn event) {
        log.warning("NewBorn!");
    }

    @EventListener(eventClass = ItemPickedUp.class)
    public void itemPicked(ItemPickedUp event) {
        // ShootModule is told the picked item type before SpawnedItems records the pickup.
        ShootModule.itemPickup(this, event.getType());
        getSpawnedItemsModule().notify(event);
    }

    @EventListener(eventClass = PlayerKilled.class)
    public void playerKilled(PlayerKilled event) {
        // remember that player is dead:
        lastSeenPlayerLocation = null;
        // This is 300000 ms (5 minutes) back, nearer than the initial value, yet still a long gap
        // for any recent-sighting check.
        lastSeenPlayerTime = System.currentTimeMillis() - 300000;
        getDeltDamageModule().notify(event);
    }

    @EventListener(eventClass = PlayerDamaged.class)
    public void playerDamaged(PlayerDamaged event) {
        getDeltDamageModule().notify(event);
    }


    public boolean isShooting;
    public ItemType currentWeapon;
    public Item bestItemToCollect;

    void logicBeforePlan() {
        // These values are cached once per tick, so the plan, the navigation listener and
        // logicAfterPlan all see the same snapshot.
        isShooting = info.isShooting();
        currentWeapon = weaponry.getCurrentWeapon().getType();
        // The best item is computed before navModule.beginTick(), so the navigation costs used in
        // ranking come from the module's state before this tick begins.
        bestItemToCollect = ItemPreferences.getBestItem(this, tabooItems);
        getNavModule().beginTick();
        getSpawnedItemsModule().tick();
        getDeltDamageModule().tick();
    }

    void logicAfterPlan() {
        // isShooting was captured before the plan ran, so the branch reflects the state at the
        // start of the tick, not what the plan did.
        if (isShooting) {
            ShootModule.stillShooting(this);
        } else {
            ShootModule.stillNotShooting(this);
        }
        
        myPathExecutor.getCurrentLink();
    }
}
