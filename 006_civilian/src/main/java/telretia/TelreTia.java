package telretia;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectFirstEncounteredEvent;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectAppearedEvent;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallPathPlanner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetectors.StupidStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.List;

/**
 * This bot runs to anything.
 */
public class TelreTia extends UT2004BotModuleController {

    /**
     * Taboo durations after a pickup, in the same units as the 10d durations used elsewhere.
     * ITEM_RESPAWN_TIME also taboos an item seen missing from its navpoint.
     */
    public static final int ADRENALINE_RESPAWN_TIME = 60;
    public static final int ITEM_RESPAWN_TIME = 20;
    /**
     * Number of path elements reached between replans of a chase after a player.
     */
    public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
    /**
     * Range within which logic shoots instead of running closer.
     */
    public static final double SHOOTING_DISTANCE = 500;
    /**
     * Already seen {@link NavPoint}s.
     */
    TabooSet<NavPoint> seenNavs;
    /**
     * All encountered Adrenalines.
     */
    List<Item> adrenalines = new ArrayList<Item>();
    /**
     * Adrenaline that cannot be taken now.
     */
    TabooSet<Item> tabooAdrenalines;
    /**
     * Spawn points of flak cannons; dropped cannons are never added.
     */
    List<Item> flakCannons = new ArrayList<Item>();
    /**
     * Items that cannot be taken now.
     */
    TabooSet<Item> tabooItems;
    /**
     * All encountered Ammo.
     */
    List<Item> flakCannonAmmos = new ArrayList<Item>();

    @Override
    protected void initializePathFinding(UT2004Bot bot) {
        // LOWER LEVEL NAVIGATION
        // item path planner instance initialize
        pathPlanner = new FloydWarshallPathPlanner(bot);
        // creates path executor
        pathExecutor = new UTPathExecutor(bot);
    }

    @Override
    public void prepareBot(UT2004Bot bot) {

        // The taboo sets need the bot, so they are built here instead of at the field
        // declarations.
        seenNavs = new TabooSet<NavPoint>(bot);
        tabooAdrenalines = new TabooSet<Item>(bot);
        tabooItems = new TabooSet<Item>(bot);

        pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));

        // PATH EVENT LISTENERS
        pathExecutor.addPathListener(new PathExecutorListener() {
            @Override
            public void onEvent(PathEventType eventType) {
                switch (eventType) {
                    // path has been successfully traversed
                    case TARGET_REACHED:
                        TelreTia.this.pathEventTargetReached();
                        break;
                    // next path element has been reached
                    case PATH_ELEMENT_REACHED:
                        TelreTia.this.pathEventNavPointReached();
                        break;
                    // no path to the target was found
                    case PATH_BROKEN:
                    // bot has been stucked, failed to reach next path element in-time
                    case BOT_STUCKED:
                        TelreTia.this.pathEventBotStuck();
                        break;
                }
            }
        });
    }

    //******** EVENT HANDLERS *********
    @Override
    public Initialize getInitializeCommand() {
        // just set the name of the bot, Initialize can be further
        // parameterized by small IDE like personality editation
        // using .setDesiredSkill(int); .setName(String); .setPersonalityCompetitiveDM();
        return new Initialize().setName("TelreTia");
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // nothing to initialize...
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
        // nothing to spawn...
    }

    /**
     * Remember all encountered Items that were not dropped.
     */
    @ObjectClassEventListener(eventClass = WorldObjectFirstEncounteredEvent.class, objectClass = Item.class)
    public void eventItemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
        // Dropped items are skipped, so the three lists hold only spawn points.
        if (event.getObject().isDropped()) {
            return;
        }
        // The nearest NavPoint and the item are linked both ways; eventEndMessage finds missing
        // items through nav.getItem().
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
        nav.setItem(event.getObject());
        event.getObject().setNavPoint(nav);
        if (event.getObject().getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline encountered: " + event.getObject().getId());
            adrenalines.add(event.getObject());
        } else if (event.getObject().getType() == ItemType.FLAK_CANNON) {
            user.info("Flak cannon encountered: " + event.getObject().getId());
            flakCannons.add(event.getObject());
        } else if (event.getObject().getType() == ItemType.FLAK_CANNON_AMMO) {
            user.info("Ammo encountered: " + event.getObject().getId());
            flakCannonAmmos.add(event.getObject());
        }
    }

    /**
     * Remember all visible NavPoints.
     */
    @ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass = NavPoint.class)
    public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
        // Seen navpoints enter seenNavs without a duration, so they stop being explore targets.
        seenNavs.add(event.getObject());
    }

    /**
     * Forget picked up Items.
     */
    @EventListener(eventClass = ItemPickedUp.class)
    public void eventItemPickedUp(ItemPickedUp event) {
        if (event.getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline picked up!");
            // Adrenaline stays taboo for ADRENALINE_RESPAWN_TIME (60) and any other item for
            // ITEM_RESPAWN_TIME (20), so the getNearestSpawned* lookups skip it until then.
            tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);
        } else {
            tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
            if (event.getType() == ItemType.FLAK_CANNON) {
                user.info("Flak cannon picked up.");
                // Picking up a flak cannon also switches to it at once.
                weaponry.changeWeapon(ItemType.FLAK_CANNON);
            }
            if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
                user.info("Ammo picked up!");
            }
            // A dropped item is added again without a duration, on top of the timed entry above.
            Item item = world.getAll(Item.class).get(event.getId());
            if (item != null && item.isDropped()) {
                tabooItems.add(item);
            }
        }
    }

    /**
     * Some visible items disappeared.
     */
    @EventListener(eventClass = EndMessage.class)
    public void eventEndMessage(EndMessage event) {
        for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
            // A visible navpoint whose linked item is not among the visible items means that item
            // is not spawned right now. The navpoint-to-item link is set in eventItemEncountered.
            if (nav.getItem() != null && !world.getAllVisible(Item.class).containsKey(nav.getItem())) {
                Item item = nav.getItemInstance();
                if (item == null) {
                    continue;
                }
                // Items already taboo are left alone, so a running timeout such as the 60 for a
                // picked-up adrenaline is not cut down to 20.
                if (tabooItems.isTaboo(item)) {
                } else if (tabooAdrenalines.isTaboo(item)) {
                } else if (item.getType() == ItemType.ADRENALINE_PACK) {
                    // Adrenalines go into their own taboo set because getNearestSpawnedAdrenaline
                    // filters only through tabooAdrenalines.
                    tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);
                } else {
                    tabooItems.add(item, ITEM_RESPAWN_TIME);
                }
            }
        }
    }

    @EventListener(eventClass = PlayerKilled.class)
    public void eventPlayerKilled(PlayerKilled event) {
        user.info("EmoHawk killed!");
        // Runs for every PlayerKilled event and stops shooting whatever the target was.
        stopShooting();
    }
    //******** END OF EVENT HANDLERS *********

    //******** CONDITION FUNCTIONS *********
    /**
     * Do I know any navpoints not seen yet?
     */
    public boolean knowNavPointToExplore() {
        if (getNavPointToExplore() != null) {
            return true;
        }
        return false;
    }

    /**
     * Do I know any spawning points for Adrenalines?
     */
    public boolean knowAdrenalineSpawningPoint() {
        // The lists only grow, so once this is true it stays true.
        if (adrenalines.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Do I know any spawning points for item-weapons?
     */
    public boolean knowWeaponSpawningPoint() {
        if (flakCannons.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Do I know any spawning points for item-ammo?
     */
    public boolean knowAmmoSpawningPoint() {
        if (flakCannonAmmos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Do I know any spawning point of weapon or ammo?
     */
    public boolean knowWeaponOrAmmoSpawningPoint() {
        return knowWeaponSpawningPoint() || knowAmmoSpawningPoint();
    }

    /**
     * Did I see some weapon I can take?
     */
    public boolean knowSpawnedWeapon() {
        if (getNearestSpawnedWeapon() != null) {
            return true;
        }
        return false;
    }

    /**
     * Did I see some adrenaline I can take?
     */
    public boolean knowSpawnedAdrenaline() {
        if (getNearestSpawnedAdrenaline() != null) {
            return true;
        }
        return false;
    }

    /**
     * Did I see some ammo I can take?
     */
    public boolean knowSpawnedAmmo() {
        if (getNearestSpawnedAmmo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Did I see some weapon or ammo I can take?
     */
    public boolean knowSpawnedWeaponOrAmmo() {
        return knowSpawnedWeapon() || knowSpawnedAmmo();
    }

    /**
     * Can I actually see an item?
     */
    public boolean canSeeAdrenaline() {
        if (getNearestVisibleAdrenaline() != null) {
            return true;
        }
        return false;
    }

    /**
     * Can I actually see an item?
     */
    public boolean canSeeWeapon() {
        if (getNearestVisibleWeapon() != null) {
            return true;
        }
        return false;
    }

    /**
     * Can I actually see an item?
     */
    public boolean canSeeAmmo() {
        if (getNearestVisibleAmmo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Can I actually see an item?
     */
    public boolean canSeeAmmoOrWeapon() {
        return canSeeWeapon() || canSeeAmmo();
    }

    /**
     * Can I actually see an enemy?
     */
    public boolean canSeeEnemy() {
        if (getNearestVisibleEnemy() != null) {
            return true;
        }
        return false;
    }
    //******** END OF CONDITION FUNCTIONS *********

    //******** GETTERS FUNCTIONS *********
    /**
     * Returns Navpoint randomly chosen.
     */
    public NavPoint getRandomNavPoint() {
        return MyCollections.getRandom(world.getAll(NavPoint.class).values());
    }

    /**
     * Returns nearest navpoint to bot
     */
    public NavPoint getNearestNavPoint() {
        return info.getNearestNavPoint();
    }

    /**
     * Returns nearest Navpoint not seen yet.
     */
    public NavPoint getNavPointToExplore() {
        // seenNavs works as a blacklist: filter keeps only navpoints not in it. The result is the
        // nearest unseen navpoint, or null when every known navpoint is in seenNavs.
        NavPoint nav = DistanceUtils.getNearest(seenNavs.filter(world.getAll(NavPoint.class).values()), info.getLocation());
        if (nav != null) {
            user.info("navpoint to explore: " + nav.getId().getStringId());
        } else {
            user.info("navpoint to explore: NULL");
        }
        return nav;
    }

    /**
     * Returns nearest visible navpoint to bot
     */
    public NavPoint getNearestVisibleNavPoint() {
        return info.getNearestVisibleNavPoint();
    }

    public Item getNearestVisibleAdrenaline() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType() == ItemType.ADRENALINE_PACK) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest visible adrenaline: " + item.getId().getStringId());
        } else {
            user.info("nearest visible adrenaline: NULL");
        }
        return item;
    }

    public Item getNearestVisibleWeapon() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType().getCategory() == ItemType.Category.WEAPON) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest visible weapon: " + item.getId().getStringId());
        } else {
            user.info("nearest visible weapon: NULL");
        }
        return item;
    }

    public Item getNearestVisibleAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType().getCategory() == ItemType.Category.AMMO) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest visible ammo: " + item.getId().getStringId());
        } else {
            user.info("nearest visible ammo: NULL");
        }
        return item;
    }

    public Item getNearestVisibleAmmoOrWeapon() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType().getCategory() == ItemType.Category.AMMO
                        || object.getType().getCategory() == ItemType.Category.WEAPON) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest visible weapon or ammo: " + item.getId().getStringId());
        } else {
            user.info("nearest visible weapon or ammo: NULL");
        }
        return item;
    }

    /**
     * Returns nearest visible enemy
     *
     * @return might be {@link null} if there is no visible enemy
     */
    public Player getNearestVisibleEnemy() {
        return players.getNearestVisibleEnemy();
    }

    /**
     * Returns nearest known adrenaline that is not taboo.
     *
     * @return might be {@link null} if there is no such adrenaline
     */
    public Item getNearestSpawnedAdrenaline() {
        // Searches only the adrenalines list, so a dropped adrenaline pack is never chosen here.
        // The weapon and ammo lookups below scan every known item instead.
        Item item = DistanceUtils.getNearest(tabooAdrenalines.filter(adrenalines), info.getLocation());
        if (item != null) {
            user.info("nearest spawned adrenaline: " + item.getId().getStringId());
        } else {
            user.info("nearest spawned adrenaline: NULL");
        }
        return item;
    }

    public Item getNearestSpawnedWeapon() {
        // Scans every known item, dropped ones included, except those in tabooItems.
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType().getCategory() == ItemType.Category.WEAPON
                        && !tabooItems.isTaboo(object)) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest spawned weapon: " + item.getId().getStringId());
        } else {
            user.info("nearest spawned weapon: NULL");
        }
        return item;
    }

    public Item getNearestSpawnedAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if (object.getType().getCategory() == ItemType.Category.AMMO
                        && !tabooItems.isTaboo(object)) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest spawned ammo: " + item.getId().getStringId());
        } else {
            user.info("nearest spawned ammo: NULL");
        }
        return item;
    }

    public Item getNearestSpawnedWeaponOrAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            @Override
            public boolean isAccepted(Item object) {
                if ((object.getType().getCategory() == ItemType.Category.AMMO
                        || object.getType().getCategory() == ItemType.Category.WEAPON)
                        && !tabooItems.isTaboo(object)) {
                    return true;
                }
                return false;
            }
        });
        if (item != null) {
            user.info("nearest spawned weapon or ammo: " + item.getId().getStringId());
        } else {
            user.info("nearest spawned weapon or ammo: NULL");
        }
        return item;
    }

    public Item getItem(UnrealId id) {
        return world.getAll(Item.class).get(id);
    }

    public Weapon getWeapon() {
        return weaponry.getCurrentWeapon();
    }

    /**
     * Do I have any weapon?
     */
    public boolean hasWeapon() {
        if (getWeapon() != null) {
            return true;
        }
        return false;
    }

    public int getAmmo() {
        return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO);
    }

    /**
     * Do I have any flak cannon ammo?
     */
    public boolean hasAmmo() {
        // Counts flak ammo only, whatever weapon is held; canShoot pairs it with any current
        // weapon.
        if (weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Do I have both a weapon and ammo?
     */
    public boolean canShoot() {
        if (hasWeapon() && hasAmmo()) {
            return true;
        }
        return false;
    }

    public double getDistanceToNearestVisibleEnemy() {
        Player enemy = getNearestVisibleEnemy();
        // No visible enemy gives Double.MAX_VALUE, so isEnemyInShootingDistance returns false
        // instead of failing on null.
        return enemy == null ? Double.MAX_VALUE : enemy.getLocation().getDistance(info.getLocation());
    }

    /**
     * Is nearest visible enemy within shooting distance?
     */
    public boolean isEnemyInShootingDistance() {
        // The comparison is strict: an enemy at exactly 500 counts as out of range.
        if (getDistanceToNearestVisibleEnemy() < SHOOTING_DISTANCE) {
            return true;
        }
        return false;
    }

    public int getAdrenaline() {
        return info.getAdrenaline();
    }

    /**
     * Am I shooting?
     */
    public boolean isShooting() {
        return info.isShooting();
    }

    /**
     * Am I actually moving somewhere?
     */
    public boolean isMoving() {
        return moving;
    }

    /**
     * Am I running to get some item?
     */
    public boolean isRunningToItem() {
        // Only the item check also requires moving; the player and navpoint checks look at the
        // target alone.
        if (isMoving() && runningToItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Am I running to some player?
     */
    public boolean isRunningToPlayer() {
        if (runningToPlayer != null) {
            return true;
        }
        return false;
    }

    /**
     * Am I running to some navpoint?
     */
    public boolean isRunningToNavPoint() {
        if (runningToNavPoint != null) {
            return true;
        }
        return false;
    }

    /**
     * @return Distance to current target or {@link Double#MAX_VALUE} -- when no target is set.
     */
    public double getDistanceToTarget() {
        if (runningToLocation == null) {
            return Double.MAX_VALUE;
        }
        return runningToLocation.getDistance(info.getLocation());
    }

    /**
     * Should I run to Item "itemToSwitchTo"? Yes when not running for any item,
     * or when running for flak ammo and the new item is a flak cannon.
     */
    public boolean wantToSwitchToItem(Item itemToSwitchTo) {
        // Rules: no current item means switch. A current flak cannon is never dropped. Current
        // flak ammo is dropped only for a flak cannon. Any other current item is kept.
        if (runningToItem == null) {
            return true;
        }
        if (runningToItem.getType() == ItemType.FLAK_CANNON) {
            return false;
        }
        if (runningToItem.getType() == ItemType.FLAK_CANNON_AMMO
                && itemToSwitchTo.getType() == ItemType.FLAK_CANNON) {
            return true;
        }
        return false;
    }
    //******** END OF GETTERS FUNCTIONS *********

    //******** PATH EXECUTION EVENTS *********
    /**
     * Called when bot gets stucked by {@link StuckDetector} attached into {@link PathExecutor}.
     */
    public void pathEventBotStuck() {
        if (runningToItem != null) {
            tabooAdrenalines.add(runningToItem, 10d);
            tabooItems.add(runningToItem, 10d);
        } else if (runningToNavPoint != null) {
            seenNavs.add(runningToNavPoint, 10d);
        }
        stopMovement();
    }
    /**
     * Navpoints left to reach before the path to the chased player is recomputed.
     */
    int updatePathToPlayerCounter=UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
    /**
     * Called every time new PathElement is acquired in {@link PathExecutor}.
     */
    public void pathEventNavPointReached() {
        // The countdown runs only while chasing a player.
        if (runningToPlayer==null) return;
        --updatePathToPlayerCounter;
        // With the counter starting at 3, the path is replanned on every third reached navpoint.
        // While the player is out of sight the counter keeps falling below zero, so the replan
        // happens at the first navpoint reached after the player is visible again.
        if ((updatePathToPlayerCounter <= 0) && (runningToPlayer.isVisible())) {
            // clear the target first, otherwise runToPlayer ignores the same player
            Player player = runningToPlayer;
            runningToPlayer = null;
            runToPlayer(player);
        }
    }
    /**
     * Called when target is reached in PathExecutor.
     */
    public void pathEventTargetReached() {
        Item item = runningToItem;
        // A reached navpoint is put in seenNavs without a duration, so getNavPointToExplore will
        // not pick it again.
        if (runningToNavPoint != null) seenNavs.add(runningToNavPoint);
        stopMovement();
        if (item != null) {
            move.moveTo(item.getLocation());
        }
    }
    //******** END OF PATH EXECUTION EVENTS *********

    Location runningToLocation = null;

    boolean moving = false;

    Item runningToItem = null;

    Player runningToPlayer = null;

    NavPoint runningToNavPoint = null;

    /**
     * Stops moving, resets running* variables.
     */
    public void stopMovement() {
        // Clearing every target also lets the next runTo* call through, since each one ignores a
        // call for its current target.
        pathExecutor.stop();
        move.stopMovement();
        moving = false;
        runningToLocation = null;
        runningToItem = null;
        runningToPlayer = null;
        runningToNavPoint = null;
    }

    /**
     * Stops current moving and starts run to "item".
     */
    public void runToItem(Item item) {
        // The reference check lets logic call this for the same item on every pass without
        // replanning the current path.
        if (runningToItem == item) {
            return;
        }
        user.info("Running for item: " + item.getId().getStringId());
        moving = true;
        runningToItem = item;
        runningToPlayer = null;
        runningToNavPoint = null;
        runningToLocation = item.getLocation();
        pathExecutor.followPath(pathPlanner.computePath(item));
    }

    /**
     * Stops current moving and starts run to "navpoint".
     */
    public void runToNavPoint(NavPoint navPoint) {
        if (runningToNavPoint == navPoint) {
            return;
        }
        user.info("Running to navpoint: " + navPoint.getId().getStringId());
        moving = true;
        runningToItem = null;
        runningToPlayer = null;
        runningToNavPoint = navPoint;
        runningToLocation = navPoint.getLocation();
        pathExecutor.followPath(pathPlanner.computePath(navPoint));
    }

    /**
     * Stops current moving and starts run to "player".
     */
    public void runToPlayer(Player player) {
        // A repeat call for the same player keeps the current path. Replanning for the same player
        // goes through pathEventNavPointReached, which clears runningToPlayer first.
        if (runningToPlayer == player) {
            return;
        }
        user.info("Running to player: " + player.getId().getStringId());
        moving = true;
        runningToItem = null;
        runningToPlayer = player;
        runningToNavPoint = null;
        // The location is captured once; getDistanceToTarget measures to where the player stood
        // now, not where they move later.
        runningToLocation = player.getLocation();
        // Restart the replanning countdown for the new chase.
        updatePathToPlayerCounter=UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
        pathExecutor.followPath(pathPlanner.computePath(player));
    }

    /**
     * Shoots at "player", even when there is no weapon or ammo.
     */
    public void shoot(Player player) {
        if (!canShoot()) {
            user.warning("CAN NOT SHOOT! But trying nevertheless...");
        } else {
            user.info("Shooting at: " + player.getId().getStringId());
        }
        shoot.shoot(player);
    }

    /**
     * Stops current shooting.
     */
    public void stopShooting() {
        shoot.stopShooting();
    }

    @Override
    public void logic() throws PogamutException {
        user.severe("---=== LOGIC ===---");
        
        //INFO
        user.info("Adrenalines:        " + info.getAdrenaline());
        user.info("Weapon:             " + weaponry.getCurrentWeapon());
        user.info("Ammo:               " + weaponry.getCurrentAmmo());
        user.info("Can see enemy:      " + (getNearestVisibleEnemy() != null));
        if (isRunningToItem()) {
            user.info("Running for item:   " + runningToItem.getId().getStringId());
        }
        if (isRunningToPlayer()) {
            user.info("Running to enemy:   " + runningToPlayer.getId().getStringId());
        }
        if (isRunningToNavPoint()) {
            user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        }
        if (isMoving()) {
            user.info("Distance:           " + getDistanceToTarget());
        }
        //ACTION SELECTION
        user.info("--- ACTION SELECTION---");
        
        
        //COMBAT ACTIONS
        if (canShoot() && canSeeEnemy()) {
            if (isEnemyInShootingDistance()) {
                shoot(getNearestVisibleEnemy());
                return;
            } else {
                runToPlayer(getNearestVisibleEnemy());
            } 
        } else if (!hasWeapon() && canSeeWeapon() && wantToSwitchToItem(getNearestVisibleWeapon())) {
                runToItem(getNearestVisibleWeapon());
        }  else if (getAmmo() < 3 && canSeeAmmoOrWeapon() && wantToSwitchToItem(getNearestVisibleAmmoOrWeapon())) {
                runToItem(getNearestVisibleAmmoOrWeapon());
            
        //ACTIONS TO DO WITHOUT SEEN ENEMY
        } else if (canSeeAdrenaline() && wantToSwitchToItem(getNearestVisibleAdrenaline())) {
                runToItem(getNearestVisibleAdrenaline());
        } else if (!isMoving()) {
            if (!hasWeapon() && knowSpawnedWeapon()) {
                runToItem(getNearestSpawnedWeapon());
            } else if (getAmmo() < 3 && knowSpawnedWeaponOrAmmo()) {
                runToItem(getNearestSpawnedWeaponOrAmmo());
            } else if (knowSpawnedAdrenaline()) {
                runToItem(getNearestSpawnedAdrenaline());
            } else if (knowNavPointToExplore()) {
                runToNavPoint(getNavPointToExplore());
            } else {
                // Once every known navpoint has been seen, the bot wanders to random ones.
                runToNavPoint(getRandomNavPoint());
            }
        }
    }

    @Override
    public void botKilled(BotKilled event) {
        // Clears all targets so that after respawn logic does not act as if the old run were still
        // going.
        stopMovement();
        stopShooting();
    }

    public static void main(String[] args) throws PogamutException {
        // starts 1 bot
        new SingleUT2004BotRunner<>(TelreTia.class, "TelreTia").startAgent();
    }
 
}
