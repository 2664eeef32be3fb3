/*
 * Implements a Pogamut bot for Unreal Tournament 2004 that hunts enemies with the flak cannon and
 * gathers weapons, ammo and adrenaline. World-view listeners record item spawn spots and explored
 * navpoints. Pickup and end-of-round events put taken items into timed taboo sets. Each logic
 * cycle runs the query methods in a fixed priority order and either shoots or starts one of the
 * runTo methods. The runningTo fields are the shared movement state; the runTo methods and
 * stopMovement write it, and path-executor events from prepareBot's listener read and reset it.
 */
package lansarex;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectFirstEncounteredEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectUpdatedEvent;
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
 * Two groups of state live here: item and navpoint memory filled by world listeners, and the
 * movement target fields written by the runTo methods, stopMovement and the navpoint-reached
 * handler.
 */
public class TelreTiaJava extends UT2004BotModuleController {
    
    /**
     * How long it takes for Adrenaline pack to respawn.
     */
    public static final int ADRENALINE_RESPAWN_TIME  = 60;
    /**
     * Taboo time for every picked-up item except adrenaline packs. eventEndMessage also uses it
     * for any item that vanished from view, adrenaline packs included.
     */
    public static final int ITEM_RESPAWN_TIME        = 20;
 
    /** Will update the pathExecutor to target after some number of navpoints are reached */
    public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
    
    /**
     * Compared with a strict less-than, so an enemy at exactly 500 is chased rather than shot.
     * Units are those returned by Location.getDistance.
     */
    public static final double SHOOTING_DISTANCE = 500;
    
    
    /// Navigation memory
    TabooSet<NavPoint> seenNavs;
    /**
     * Filled only by eventItemEncountered and never cleared. It keeps each non-dropped adrenaline
     * pack seen once, whether or not the pack is currently there.
     */
    List<Item> adrenalines = new ArrayList();
    /**
     * Adrenaline packs that are currently taboo; getNearestSpawnedAdrenaline filters them out of
     * the adrenalines list.
     */
    TabooSet<Item> tabooAdrenalines;
    /**
     * Read only by knowWeaponSpawningPoint, which checks that it is non-empty.
     */
    List<Item> flakCannons = new ArrayList();
    /**
     * Taboo set for every non-adrenaline item. The spawned weapon and ammo queries check it item
     * by item.
     */
    TabooSet<Item> tabooItems;
    /**
     * Read only by knowAmmoSpawningPoint.
     */
    List<Item> flakCannonAmmos = new ArrayList();
    
    /**
     * Sets up the Floyd-Warshall path planner and the path executor.
     */
    @Override
    protected void initializePathFinding(UT2004Bot bot) {
        // Floyd-Warshall computes shortest paths between all pairs of navigation-graph nodes, so
        // later computePath calls are lookups into those results.
        pathPlanner = new FloydWarshallPathPlanner(bot);
        // prepareBot attaches its stuck detector and listener to this executor, so it must exist
        // before prepareBot runs.
        pathExecutor = new UTPathExecutor(bot);
    }
    
    /**
     * The taboo sets are created here rather than at their declarations, because they need the bot
     * instance.
     */
    @Override
    public void prepareBot(UT2004Bot bot) {
        seenNavs = new TabooSet(bot);
        tabooAdrenalines = new TabooSet(bot);
        tabooItems = new TabooSet(bot);
        
        // Stuck reports arrive at the listener below as BOT_STUCKED, which calls stopMovement so
        // that logic picks a new goal on its next cycle.
        pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));
        pathExecutor.addPathListener(new PathExecutorListener() {
            @Override
            public void onEvent(PathEventType eventType) {
                // Only three path events are acted on; any other event type is ignored.
                switch (eventType) {
                    case BOT_STUCKED:
                        pathEventBotStuck();
                        break;
                    case PATH_ELEMENT_REACHED:
                        pathEventNavPointReached();
                        break;
                    case TARGET_REACHED:
                        pathEventTargetReached();
                        break;
                    default:
                        break;
                }
            } 
        });
    }
    
    @Override
    public Initialize getInitializeCommand() {
        // The bot joins the game under this name.
        return new Initialize().setName("TelreTia");
    }
    
    /**
     * Nothing to do at init; movement state starts from the field initializers and the taboo sets
     * from prepareBot.
     */
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        
    }
    
    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
        
    }
    
    /**
     * Called whenever the bot's own state is updated.
     */
    @ObjectClassEventListener(eventClass=WorldObjectUpdatedEvent.class, objectClass=Self.class)
    public void eventSelf(WorldObjectUpdatedEvent<Self> event) {
        // mark the nearest navpoint as seen when the bot stands close to it
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), info.getLocation());
        // When the nearest navpoint is within 100 units, it is added to seenNavs without a
        // timeout. getNavPointToExplore then filters it out, so the bot counts it as explored.
        if (nav.getLocation().getDistance(info.getLocation()) < 100) {
            seenNavs.add(nav);
        }
    }
    
    @ObjectClassEventListener(eventClass=WorldObjectFirstEncounteredEvent.class, objectClass=Item.class)
    public void eventItemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
        // Only non-dropped items are linked to navpoints and stored in the spawn lists below.
        if (event.getObject().isDropped()) {
            // if it is a dropped item, forget it!
            return;
        }
        
        // Remember where item appeared for the first time and which item it was
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
        // The link runs both ways: the navpoint gets the item, and the item gets the navpoint.
        // eventEndMessage later goes from a visible navpoint to its item through this link.
        nav.setItem(event.getObject());
        event.getObject().setNavPoint(nav);
        
        //remember all important item locations
        if (event.getObject().getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline encountered: " + event.getObject().getId());
            adrenalines.add(event.getObject());
        } else {
            // Types other than these three keep only the navpoint link and go into no list.
            if (event.getObject().getType() == ItemType.FLAK_CANNON) {
                user.info("Flak cannon encountered: " + event.getObject().getId());
                flakCannons.add(event.getObject());
            } else if (event.getObject().getType() == ItemType.FLAK_CANNON_AMMO) {
                user.info("Ammo encountered: " + event.getObject().getId());
                flakCannonAmmos.add(event.getObject());
            }
        }
    }
    
    @ObjectClassEventListener(eventClass=WorldObjectAppearedEvent.class, objectClass=NavPoint.class)
    public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
        // A navpoint that comes into view counts as seen at any distance, unlike the 100-unit
        // check in eventSelf.
        seenNavs.add(event.getObject());
    }
    
    // ======================= EVENT LISTENERS =============================
    
    /**
     * When an item was picked up.
     */
    @EventListener(eventClass=ItemPickedUp.class)
    public void eventItemPickedUp(ItemPickedUp event) {
        // Adrenaline packs get ADRENALINE_RESPAWN_TIME (60); all other items get ITEM_RESPAWN_TIME
        // (20).
        if (event.getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline picked up!");
            tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);
        } else {
            tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
            
            if (event.getType() == ItemType.FLAK_CANNON) {
                user.info("Flak cannon picked up.");        
                // Picking up the flak cannon switches to it at once. Other weapons are collected
                // but never selected here.
                weaponry.changeWeapon(ItemType.FLAK_CANNON);
            } else if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
                user.info("Ammo picked up!");
            }
            
            Item item = world.getAll(Item.class).get(event.getId());
            // The item is looked up in the world again so that a dropped pickup is also added to
            // tabooItems without a timeout.
            if (item != null && item.isDropped()) {
                tabooItems.add(item);
            }
        }
    }
    
    /**
     * When an item was not picked up but have been seen before but not visible during the last round.
     */
    @EventListener(eventClass=EndMessage.class)
    public void eventEndMessage(EndMessage event) {
        // EndMessage closes each batch of world updates. Any visible navpoint whose linked item is
        // not among the visible items is treated as emptied, and that item is made taboo.
        for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
            if (nav.getItem() != null) {
                // if it has not been visible in the last logic (but is in the world)
                if (!world.getAllVisible(Item.class).containsKey(nav.getItem())) {
                    Item item = nav.getItemInstance();
                    if (item == null) continue; // we can not check it for some reason
                    
                    // if item already in taboo, we will not update its taboo time
                    if (tabooItems.isTaboo(item)) continue;
                    // Items that are already taboo are skipped, so a running timeout, such as the
                    // 60 set on an adrenaline pickup, is neither reset nor shortened here.
                    if (tabooAdrenalines.isTaboo(item)) continue;
                    
                    if (item.getType() == ItemType.ADRENALINE_PACK) {
                        // An adrenaline pack found missing this way gets ITEM_RESPAWN_TIME, not
                        // ADRENALINE_RESPAWN_TIME.
                        tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);
                    } else {
                        tabooItems.add(item, ITEM_RESPAWN_TIME);
                    }
                }
            }
        }
    }
    
    @EventListener(eventClass=PlayerKilled.class)
    public void eventPlayerKilled(PlayerKilled event) {
       user.info("EmoHawk killed!");
       // Fires on any PlayerKilled event. If an enemy is still visible and in range, the next
       // logic cycle starts shooting again.
       stopShooting();
    }
    
    // ===================== DECISION MAKING QUERIES ========================
    
    /**
     * Returns true if there is any navpoint that TelreTia can visit for exploration.
     */
    public boolean knowNavPointToExplore() { return getNavPointToExplore() != null; }
    /**
     * These three only test whether a spawn spot was ever recorded; taboo state is not considered.
     */
    public boolean knowAdrenalineSpawningPoint() { return adrenalines.size() > 0;}
    public boolean knowWeaponSpawningPoint() { return flakCannons.size() > 0; }
    public boolean knowAmmoSpawningPoint() { return flakCannonAmmos.size() > 0; }
    public boolean knowWeaponOrAmmoSpawningPoint() {return knowWeaponSpawningPoint() || knowAmmoSpawningPoint();}
    /**
     * Each of these delegates to a getNearest method, so every call also writes a log line. logic
     * calls them several times per cycle.
     */
    public boolean knowSpawnedWeapon() { return getNearestSpawnedWeapon() != null; }
    public boolean knowSpawnedAdrenaline() { return getNearestSpawnedAdrenaline() != null; }
    public boolean knowSpawnedAmmo() { return getNearestSpawnedAmmo() != null; }
    public boolean knowSpawnedWeaponOrAmmo() { return knowSpawnedWeapon() || knowSpawnedAmmo();}
    public boolean canSeeAdrenaline() {return getNearestVisibleAdrenaline() != null; }
    public boolean canSeeWeapon() {return getNearestVisibleWeapon() != null; }
    public boolean canSeeAmmo() {return getNearestVisibleAmmo() != null; }
    public boolean canSeeAmmoOrWeapon() { return canSeeWeapon() || canSeeAmmo(); }
    public boolean canSeeEnemy() { return getNearestVisibleEnemy() != null; }
    
    // ======================= ITEM LOCATION QUERIES =======================
    
    /**
     * Returns random navpoint.
     */
    public NavPoint getRandomNavPoint() {
        // Picks uniformly among all known navpoints. logic uses it as the last fallback, once
        // nothing is left to explore.
        return MyCollections.getRandom(world.getAll(NavPoint.class).values());
    }
    
    /**
     * Return nearest navpoint.
     */
    public NavPoint getNearestNavPoint() {
        return info.getNearestNavPoint();
    }
    
    /**
     * Return nearest navpoint that we have not seen so far.
     */
    public NavPoint getNavPointToExplore() {
        // The filter keeps only navpoints not in seenNavs, and the nearest is chosen by
        // straight-line distance, not path length. Once every navpoint has been seen, the result
        // is null.
        NavPoint nav = DistanceUtils.getNearest(seenNavs.filter(world.getAll(NavPoint.class).values()), info.getLocation());
        if (nav != null) {
            user.info("navpoint to explore: " + nav.getId().getStringId());
            return nav;
        } else {
            user.info("navpoint to explore: NULL");
            return null;
        }
    }
    
    public NavPoint getNearestVisibleNavPoint() {
        return info.getNearestVisibleNavPoint();
    }
    
    /** Returns the nearest visible adrenaline pack */
    public Item getNearestVisibleAdrenaline() {
        // Only currently visible items are considered, and nearness is straight-line distance. The
        // result is null when no adrenaline pack is in view.
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                return object.getType() == ItemType.ADRENALINE_PACK;
            }
        });
        if (item != null) {
            user.info("nearest visible adrenaline: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest visible adrenaline: NULL");
            return null;
        }
    }
    
    public Item getNearestVisibleWeapon() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                // Any item in the weapon category matches, not only the flak cannon, even though
                // only the flak cannon is switched to on pickup.
                return object.getType().getCategory() == ItemType.Category.WEAPON;
            }
        });
        if (item != null) {
            user.info("nearest visible weapon: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest visible weapon: NULL");
            return null;
        }
    }
    
    public Item getNearestVisibleAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                // Any item in the ammo category matches, although getAmmo counts only flak cannon
                // ammo.
                return object.getType().getCategory() == ItemType.Category.AMMO;
            }
        });
        if (item != null) {
            user.info("nearest visible ammo: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest visible ammo: NULL");
            return null;
        }
    }
    
    public Item getNearestVisibleAmmoOrWeapon() {
        Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                // The filter accepts either category, so logic's low-ammo branch may head for a
                // weapon as well as for ammo.
                return (object.getType().getCategory() == ItemType.Category.AMMO || object.getType().getCategory() == ItemType.Category.WEAPON);
            }
        });
        if (item != null) {
            user.info("nearest visible weapon or ammo: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest visible weapon or ammo: NULL");
            return null;
        }
    }
    
    public Player getNearestVisibleEnemy() { return players.getNearestVisibleEnemy(); }
    
    /** Returns nearest adrenaline spawning point ( that was seen so far and is not taboo ) */
    public Item getNearestSpawnedAdrenaline() {
        // Works from remembered spawn spots rather than visible items, so a pack that is not taboo
        // is assumed to be present even when it is out of sight.
        Item item = DistanceUtils.getNearest(tabooAdrenalines.filter(adrenalines), info.getLocation());
        if (item != null) {
            user.info("nearest spawned adrenaline: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest spawned adrenaline: NULL");
            return null;
        }
    }
    
    public Item getNearestSpawnedWeapon() {
        // Unlike the adrenaline query, this scans every item the world view knows, not the
        // flakCannons list, and skips only taboo entries.
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                return object.getType().getCategory() == ItemType.Category.WEAPON && (!tabooItems.isTaboo(object));
            }
        });
        if (item != null) {
            user.info("nearest spawned weapon: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest spawned weapon: NULL");
            return null;
        }
    }
    
    public Item getNearestSpawnedAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                return object.getType().getCategory() == ItemType.Category.AMMO && (!tabooItems.isTaboo(object));
            }
        });
        if (item != null) {
            user.info("nearest spawned ammo: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest spawned ammo: NULL");
            return null;
        }
    }
    
    public Item getNearestSpawnedWeaponOrAmmo() {
        Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
            public boolean isAccepted(Item object) {
                return (object.getType().getCategory() == ItemType.Category.AMMO || object.getType().getCategory() == ItemType.Category.WEAPON) && (!tabooItems.isTaboo(object));
            }
        });
        if (item != null) {
            user.info("nearest spawned weapon or ammo: " + item.getId().getStringId());
            return item;
        } else {
            user.info("nearest spawned weapon or ammo: NULL");
            return null;
        }
    }
    
    public Item getItem(UnrealId id) {
        // Plain map lookup by id; it yields null for an id the world view does not hold.
        return world.getAll(Item.class).get(id);
    }
    
    // ===================== VARIOUS INFORMATION QUERIES ========================
    
    public Weapon getWeapon() { return weaponry.getCurrentWeapon(); }
    /**
     * True for any current weapon, not only the flak cannon.
     */
    public boolean hasWeapon() { return getWeapon() != null; }
    /**
     * Only flak cannon ammo counts, so canShoot is false if the current weapon's ammo is not flak
     * ammo.
     */
    public int getAmmo() { return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO); }
    public boolean hasAmmo() { return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) > 0; }
    public boolean canShoot() { return hasWeapon() && hasAmmo(); }
    
    public double getDistanceToNearestVisibleEnemy() {
        Player enemy = getNearestVisibleEnemy();
        // With no visible enemy, the distance is Double.MAX_VALUE, so isEnemyInShootingDistance is
        // false. An enemy at 350 gives 350 < 500, which is true.
        return enemy == null ? Double.MAX_VALUE : enemy.getLocation().getDistance(info.getLocation());        
    }
    
    public boolean isEnemyInShootingDistance() {
        return getDistanceToNearestVisibleEnemy() < SHOOTING_DISTANCE;
    }
    
    public int getAdrenaline() { return info.getAdrenaline(); }
    public boolean isShooting() { return info.isShooting(); }
    public boolean isMoving() { return moving; }
    /**
     * Only the item check also requires moving; the player and navpoint checks rely on their field
     * alone.
     */
    public boolean isRunningToItem() { return isMoving() && runningToItem != null; }
    public boolean isRunningToPlayer() { return runningToPlayer != null; }
    public boolean isRunningToNavPoint() { return runningToNavPoint != null; }
    public double getDistanceToTarget() { 
        // runningToLocation is captured when a run starts. When chasing a player, it is the
        // player's position at that moment, not the current one.
        if (runningToLocation == null) return Double.MAX_VALUE;
        return runningToLocation.getDistance(info.getLocation()); 
    }
    
    /**
     * Decides whether a newly seen item may replace the current target. With no item target,
     * including runs to a player or navpoint, it returns true. When running for ammo and offered
     * the flak cannon, it returns true. When running for the flak cannon, or for anything else, it
     * returns false.
     */
    public boolean wantToSwitchToItem(Item itemToSwitchTo) {
        if (runningToItem == null) {
            // not running to anywhere!
            return true;
        } else {
            if (runningToItem.getType() == ItemType.FLAK_CANNON) {
                // TelreTia is running for a weapon, do not change this decision
                return false;
            } else if (runningToItem.getType() == ItemType.FLAK_CANNON_AMMO && itemToSwitchTo.getType() == ItemType.FLAK_CANNON) {
                // while running for ammo, the weapon is preferable
                return true;
            } else {
                // running after something else ~ do not switch
                return false;
            }
        }
    }
    
    // =========================== ACTIVITIES ===============================
    
    public void pathEventBotStuck() {
        // Clearing all targets makes isMoving false, so logic's idle branch picks a fresh
        // destination on its next cycle.
        stopMovement();
    }
    
    /** Used to count how many NavPoints has been reached since last player ranging */
    int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
    
    public void pathEventNavPointReached() {
        // runToPlayer resets the counter to 3. On the third reached navpoint it hits 0, and if the
        // player is still visible the path is replanned. Otherwise the counter keeps falling below
        // 0 and the test repeats at every following navpoint.
        if (runningToPlayer != null) {
            --updatePathToPlayerCounter;
            if (updatePathToPlayerCounter <= 0 && runningToPlayer.isVisible()) {
                // clear the target first so the path is recomputed
                Player player = runningToPlayer;
                // Without clearing this first, runToPlayer's same-player guard would return early
                // and no new path would be computed.
                runningToPlayer = null;
                runToPlayer(player);
            }
        }
    }
    
    public void pathEventTargetReached() {
        // The target item is saved before stopMovement clears runningToItem. A direct move to its
        // location is then issued.
        Item item = runningToItem;
        stopMovement();
        if (item != null) {
            move.moveTo(item.getLocation());
        }
    }
    
    /**
     * Together these fields say what the bot is currently heading for; at most one of the three
     * target fields is non-null at a time.
     */
    Location runningToLocation = null;
    boolean moving = false;
    Item runningToItem = null;
    Player runningToPlayer = null;
    NavPoint runningToNavPoint = null;
    
    public void stopMovement() {
        // Both the path executor and any direct move are stopped, then every target field is
        // reset. Callers rely on this full reset so that isMoving turns false.
        pathExecutor.stop();
        move.stopMovement();
        moving = false;
        runningToLocation = null;
        runningToItem = null;
        runningToPlayer = null;
        runningToNavPoint = null;
    }
    
    public void runToItem(Item item) {
        // Compared by identity. logic may request the same item every cycle, and this check avoids
        // recomputing the path each time.
        if (runningToItem == item) return;
        user.info("Running for item: " + item.getId().getStringId());
        moving = true;
        runningToItem = item;
        runningToPlayer = null;
        runningToNavPoint = null;
        runningToLocation = item.getLocation();
        
        // The path is planned from the bot's current position to the item and handed to the
        // executor, which reports progress through prepareBot's listener.
        pathExecutor.followPath(pathPlanner.computePath(item));
    }
    
    public void runToNavPoint(NavPoint navPoint) {
        if (runningToNavPoint == navPoint) return;
        user.info("Running to navpoint: " + navPoint.getId().getStringId());
        moving = true;
        runningToItem = null;
        runningToPlayer = null;
        runningToNavPoint = navPoint;
        runningToLocation = navPoint.getLocation();
        
        pathExecutor.followPath(pathPlanner.computePath(navPoint));
    }
    
    public void runToPlayer(Player player) {
        if (runningToPlayer == player) return;
        user.info("Running to player: " + player.getId().getStringId());  
        moving = true;
        runningToItem = null;
        runningToPlayer = player;
        runningToNavPoint = null;
        runningToLocation = player.getLocation();
        // The countdown restarts with each new chase, so the first replan happens three navpoints
        // later.
        updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
        pathExecutor.followPath(pathPlanner.computePath(player));
    }
    
    public void shoot(Player player) { 
        // A shot is fired even when canShoot is false; the only difference is the log level.
        if (!canShoot()) {
            user.warning("CAN NOT SHOOT! But trying nevertheless...");
        } else {
            user.info("Shooting at: " + player.getId().getStringId());
        }
        shoot.shoot(player); 
    }
    
    public void stopShooting() { shoot.stopShooting(); }
        
    // =========================== TOP DECISION MAKING ==========================
    
    @Override
    public void logic() throws PogamutException {
        // This logging block reads state only and makes no decisions.
        user.severe("---=== LOGIC ===---");
        // SOME LOGGING INTO CONSOLE ( could be omitted )
        user.info("Adrenalines:        " + info.getAdrenaline());
        user.info("Weapon:             " + weaponry.getCurrentWeapon());
        user.info("Ammo:               " + weaponry.getCurrentAmmo());
        user.info("Can see enemy:      " + (getNearestVisibleEnemy() != null));
        if (isRunningToItem()) user.info("Running for item:   " + runningToItem.getId().getStringId());
        if (isRunningToPlayer()) user.info("Running to enemy:   " + runningToPlayer.getId().getStringId());
        if (isRunningToNavPoint()) user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        if (isMoving()) user.info("Distance:           " + getDistanceToTarget());
        
        // DECISION MAKING PART         
        user.info("--- ACTION SELECTION---");
        // shoot the enemy if close enough, otherwise run to it
        if (canShoot() && canSeeEnemy()) {
            if (isEnemyInShootingDistance()) {
                shoot(getNearestVisibleEnemy());
                return;
            }
            runToPlayer(getNearestVisibleEnemy());
        // run for weapon if we do not have one
        } else if (!hasWeapon() && canSeeWeapon() && wantToSwitchToItem(getNearestVisibleWeapon())) {
            runToItem(getNearestVisibleWeapon());
        // run for ammo or weapon if low on ammo
        } else if (getAmmo() < 3 && canSeeAmmoOrWeapon() && wantToSwitchToItem(getNearestVisibleAmmoOrWeapon())) {
            runToItem(getNearestVisibleAmmoOrWeapon());
        // run for visible adrenaline
        } else if (canSeeAdrenaline() && wantToSwitchToItem(getNearestVisibleAdrenaline())) {
            runToItem(getNearestVisibleAdrenaline());
        // run to last weapon spawning point ( if no weapon so far )
        } else if (!isMoving()) {
            if (!hasWeapon() && knowSpawnedWeapon()) {
                runToItem(getNearestSpawnedWeapon());
            // run to nearest spawned weapon or ammo if low on ammo
            } else if (getAmmo() < 3 && knowSpawnedWeaponOrAmmo()) {
                runToItem(getNearestSpawnedWeaponOrAmmo());
            // run to last adrenaline spawning point ( if spawned )
            } else if (knowSpawnedAdrenaline()) {
                // Reached only when the bot has a weapon and at least 3 flak ammo, or when no
                // suitable weapon or ammo is known.
                runToItem(getNearestSpawnedAdrenaline());
            } else if (knowNavPointToExplore()) {
            // run to nearest navpoint that we have not visited so far
                runToNavPoint(getNavPointToExplore());
            // run to a random navpoint
            } else {
                // Reached once every navpoint is in seenNavs, so the bot then wanders among random
                // navpoints.
                runToNavPoint(getRandomNavPoint());
            }
        }
    }

    @Override
    public void botKilled(BotKilled event) { 
        // Dying resets all movement and shooting, so after respawn logic starts from an idle
        // state.
        stopMovement();
        stopShooting();
    }
    
    /**
     * The runner creates and starts a single bot of this class under the given name.
     */
    public static void main(String args[]) throws PogamutException {
        // wrap the agent in the runner
        new SingleUT2004BotRunner(TelreTiaJava.class, "TelreTia").startAgent();
    }

}
