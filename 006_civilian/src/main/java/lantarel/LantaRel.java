/*
 * Drives a UT2004 bot that gathers adrenaline packs until it holds the count the game asks for,
 * then runs to the factory, uses it, and carries the resulting UDamage to the disperser, where it
 * stops itself. The State field steers logic(): each tick calls one nextMove method, which may
 * change state and call logic() again within the same tick. Event listeners keep shared data
 * current: first-seen items are linked to their nearest navpoint, and picked-up or missing items
 * go into taboo sets for a respawn period. Path events are routed to targetReached,
 * pathElementReached and botStuck. The fields pathTo, runningToItem, mustFollowPath and
 * ignoreEnemy are shared between the movement methods and observe(), which decides mid-run whether
 * to divert to a weapon, ammo or adrenaline, or to start a fight.
 */
package lantarel;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectFirstEncounteredEvent;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectAppearedEvent;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.FactoryUse;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.EndMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FactoryUsed;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.ArrayList;
import java.util.List;

public class LantaRel extends UT2004BotModuleController {

    /**
     * Seconds a picked-up adrenaline pack stays taboo, so the knowAdrenalineLocation and
     * pickNextNavPoint filters skip it until then.
     */
    static public final int ADRENALINE_RESPAWN_TIME = 60;

    /**
     * Seconds a picked-up non-adrenaline item stays taboo; endMessage also uses this period for
     * any missing item it finds, adrenaline included.
     */
    static public final int ITEM_RESPAWN_TIME = 20;

    /**
     * Seconds between random look-arounds in observe() while no enemy is visible; it is counted
     * down by the sensed time delta.
     */
    static public final double TURNING_INTERVAL = 1.2;

    /**
     * Straight-line distance below which a visible enemy is shot at, and below which FIGHTING
     * stands still instead of chasing.
     */
    static public final double ATTACK_ENEMY_DISTANCE = 450.00;

    /**
     * Number of path elements reached in FIGHTING before the path to the enemy is recomputed; with
     * 3, the path is replanned at every third waypoint while the enemy stays visible.
     */
    static public final int FIGHTING_PATH_REPLAN = 3;

    /**
     * COLLECTING explores and gathers flak and adrenaline, FACTORY heads to the factory, DISPERSER
     * carries UDamage to the disperser, and FIGHTING chases and shoots the nearest visible enemy.
     */
    enum State {
        COLLECTING, FACTORY, DISPERSER, FIGHTING
    }

    State state = State.COLLECTING;

    /**
     * Navpoints that have appeared are added with no time limit, so filtering through this set
     * leaves only unexplored navpoints.
     */
    TabooSet<NavPoint> seenNavs;

    TabooSet<Item> tabooAdrenalines;

    TabooSet<Item> tabooItems;

    /**
     * Every non-dropped adrenaline pack ever encountered; entries are never removed, and whether a
     * pack is available is decided by tabooAdrenalines.
     */
    List<Item> adrenalines = new ArrayList<Item>();

    /**
     * Navpoint nearest the factory location, set once in botInitialized and used as the path
     * target in FACTORY.
     */
    NavPoint factoryNavPoint;

    /**
     * Navpoint nearest the disperser location, used as the path target in DISPERSER.
     */
    NavPoint disperserNavPoint;

    int nearLocationInterrupt = Integer.MAX_VALUE;

    @Override
    public void prepareBot(UT2004Bot bot) {

        // Each taboo set needs the bot instance, so they are built here rather than at
        // declaration.
        seenNavs = new TabooSet<NavPoint>(bot);
        tabooAdrenalines = new TabooSet<Item>(bot);
        tabooItems = new TabooSet<Item>(bot);

        pathExecutor.addPathListener(new PathExecutorListener() {

            @Override
            public void onEvent(PathEventType eventType) {
                // Only these three path events are handled; any other event type falls through the
                // switch.
                switch (eventType) {
                case TARGET_REACHED:
                    targetReached();
                    break;
                case PATH_ELEMENT_REACHED:
                    pathElementReached();
                    break;
                case BOT_STUCKED:
                    botStuck();
                    break;
                }
            }

        });
    }

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("LantaRel");
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // Computed after initialization, when the world view already holds the map's navpoints to
        // search.
        factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), gameInfo.getFactoryLocation());
        disperserNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), gameInfo.getDisperserLocation());
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
    }

    /**
     * Some Item has become visible for the sensors of the agent for the first
     * time from the beginning of the game.
     */
    @ObjectClassEventListener(eventClass = WorldObjectFirstEncounteredEvent.class, objectClass = Item.class)
    public void itemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
        // Dropped items are skipped, so only items at map spawn points get linked to a navpoint
        // and recorded.
        if (event.getObject().isDropped()) return;
        // The item and its navpoint are linked both ways: endMessage reads nav.getItem() and
        // pickNextNavPoint reads item.getNavPoint().
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
        nav.setItem(event.getObject());
        event.getObject().setNavPoint(nav);
        // Only adrenaline packs are stored; flak and ammo sightings are just logged, because the
        // weapon lookups scan all world items instead.
        if (event.getObject().getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline encountered: " + event.getObject().getId());
            adrenalines.add(event.getObject());
        } else if (event.getObject().getType() == ItemType.FLAK_CANNON) {
            user.info("Flak cannon encountered: " + event.getObject().getId());
        } else if (event.getObject().getType() == ItemType.FLAK_CANNON_AMMO) {
            user.info("Ammo encountered: " + event.getObject().getId());
        }
    }

    @ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass = NavPoint.class)
    public void navPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
        seenNavs.add(event.getObject());
    }

    @EventListener(eventClass = FactoryUsed.class)
    public void factoryUsed(FactoryUsed event) {
        // Clearing the flag lets nextMoveRunningToFactory send another FactoryUse later, for
        // example after a failure.
        factoryUseIssued = false;
        if (event.isSuccess()) {
            user.info("FACTORY SUCESSFULLY USED");
            // Success moves on to carrying UDamage; failure returns to collecting adrenaline.
            state = State.DISPERSER;
        } else {
            user.severe("FACTORY USE FAILURE: " + event.getReason());
            state = State.COLLECTING;
        }
    }

    public boolean atFactory() {
        // A strict comparison is used, so standing exactly at the radius counts as outside.
        if (world.getSingle(GameInfo.class).getFactoryLocation().getDistance(info.getLocation()) < world.getSingle(GameInfo.class).getFactoryRadius()) {
            return true;
        }
        return false;
    }

    public boolean atDisperser() {
        if (world.getSingle(GameInfo.class).getDisperserLocation().getDistance(info.getLocation()) < world.getSingle(GameInfo.class).getDisperserRadius()) {
            return true;
        }
        return false;
    }

    public NavPoint atNavPoint() {
        return DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), info.getLocation());
    }

    public Item getItem(UnrealId id) {
        return world.getAll(Item.class).get(id);
    }

    /**
     * INTERRUPT: Item has been picked up
     */
    @EventListener(eventClass = ItemPickedUp.class)
    public void itemPickedUp(ItemPickedUp event) {
        // Adrenaline is blocked for 60 seconds and other items for 20, matching the two respawn
        // constants.
        if (event.getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline picked up!");
            tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);
        } else {
            tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
            if (event.getType() == ItemType.FLAK_CANNON) {
                user.info("Flak cannon picked up.");
                // The flak cannon is equipped as soon as it is picked up.
                weaponry.changeWeapon(ItemType.FLAK_CANNON);
            } else if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
                user.info("Ammo picked up!");
            }
            Item item = world.getAll(Item.class).get(event.getId());
            // A dropped item is added again with no time limit so it stays taboo, unlike spawn
            // items that come back.
            if (item.isDropped()) {
                tabooItems.add(item);
            }
        }
    }

    @EventListener(eventClass = EndMessage.class)
    public void endMessage(EndMessage event) {
        // On each EndMessage, every visible navpoint whose linked item is known but not currently
        // visible is treated as picked up by someone else.
        for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
            if (nav.getItem() == null) continue;
            // If the item is visible together with its navpoint, it is spawned and left alone.
            if (world.getAllVisible(Item.class).containsKey(nav.getItem())) continue;

            Item item = world.getAll(Item.class).get(nav.getItem());
            if (item == null) continue;
            // Items already taboo are skipped so their running timeout is not restarted.
            if (tabooItems.isTaboo(item)) continue;
            if (tabooAdrenalines.isTaboo(item)) continue;

            // If the bot is currently running for this missing item, the run is dropped; the next
            // tick's observe or exploration then picks a new target.
            if (item == runningToItem) {
                user.warning("Running for item that is not spawned! Stopping the movement.");
                pathExecutor.stop();
                runningToItem = null;
                pathTo = null;
            }

            // Both kinds get ITEM_RESPAWN_TIME here, not ADRENALINE_RESPAWN_TIME.
            if (item.getType() == ItemType.ADRENALINE_PACK) {
                tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);
            } else {
                tabooItems.add(item, ITEM_RESPAWN_TIME);
            }
        }
    }

    public NavPoint pickNextNavPoint() {
        // There are three tiers: first a random unexplored navpoint, then the nearest adrenaline
        // pack that is not taboo, and last a random adrenaline pack whether or not it is taboo.
        NavPoint nav = MyCollections.getRandom(seenNavs.filter(world.getAll(NavPoint.class).values()));
        if (nav != null) {
            user.info("Picking unexplored navpoint: " + nav.getId().getStringId());
            return nav;
        }

        user.info("All navpoints have been explored, seeking adrenalines.");

        Item item = DistanceUtils.getNearest(tabooAdrenalines.filter(adrenalines), info.getLocation());
        if (item != null) {
            user.info("Running for the adrenaline: " + item.getId().getStringId());
            return item.getNavPoint();
        }

        user.info("No adrenaline to run to... picking one at random.");
        item = MyCollections.getRandom(adrenalines);
        return item.getNavPoint();
    }

    public boolean hasWeapon() {
        // Any current weapon counts here, not only the flak cannon.
        if (weaponry.getCurrentWeapon() != null) return true;
        return false;
    }

    public boolean hasSufficientAmmo() {
        int ammo = weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO);
        // Two or more flak rounds count as enough.
        if (ammo >= 2) return true;
        return false;
    }

    public boolean needWeapon() {
        // A weapon is still needed when the flak cannon is held with fewer than 2 rounds, so
        // holding a flak cannon alone does not clear this check.
        if (weaponry.hasWeapon(ItemType.FLAK_CANNON) && weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) >= 2) return false;
        return true;
    }

    public boolean needAmmo() {
        return !hasSufficientAmmo();
    }

    /**
     * Set while running to the factory or the disperser so that observe and wantSwitchToItem never
     * divert from that path.
     */
    boolean mustFollowPath = false;

    /**
     * Decides whether to drop the current item target for this candidate. It goes by what is
     * missing first: weapon, then ammo, then adrenaline. Between items of the same kind it
     * switches only when the candidate is closer than 80% of the distance to the current target.
     * For example, with the target 1000 away, a candidate at 750 wins (800 > 750), but one at 850
     * does not.
     */
    public boolean wantSwitchToItem(Item item) {
        if (mustFollowPath) return false;
        // When no item is being chased (exploring or heading to a fixed navpoint), any candidate
        // is accepted.
        if (runningToItem == null) return true;
        if (needWeapon()) {
            if (item.getType() != ItemType.FLAK_CANNON) return false;
            if (runningToItem.getType() == ItemType.FLAK_CANNON) {
                if (pathTo.getLocation().getDistance(info.getLocation()) * 0.80 > item.getLocation().getDistance(info.getLocation()))
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        } else if (needAmmo()) {
            // hasWeapon
            if (item.getType() == ItemType.FLAK_CANNON || item.getType() == ItemType.FLAK_CANNON_AMMO) {
                // A flak or ammo candidate replaces a flak or ammo target only by the 80% rule,
                // and never replaces a target of another type.
                if (runningToItem.getType() == ItemType.FLAK_CANNON || runningToItem.getType() == ItemType.FLAK_CANNON_AMMO) {
                    if (pathTo.getLocation().getDistance(info.getLocation()) * 0.80 > item.getLocation().getDistance(info.getLocation()))
                        return true;
                    else
                        return false;
                } else {
                    return false;
                }
            } else {
                // A candidate that is neither flak nor ammo is accepted whatever the current
                // target is.
                return true;
            }
        } else if (needAdrenaline()) {
            // While adrenaline is short, an adrenaline target yields only to a candidate within
            // 80% of its distance, and any other target yields only to an adrenaline candidate.
            if (runningToItem.getType() == ItemType.ADRENALINE_PACK) {
                if (pathTo.getLocation().getDistance(info.getLocation()) * 0.80 > item.getLocation().getDistance(info.getLocation()))
                    return true;
                else
                    return false;
            } else {
                if (item.getType() == ItemType.ADRENALINE_PACK) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Scans all known items that are not taboo for the flak cannon nearest by straight-line
     * distance; returns null if there is none.
     */
    public Item knowWeaponLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;

        for (Item item : tabooItems.filter(world.getAll(Item.class).values())) {
            if (item.getType() == ItemType.FLAK_CANNON) {
                double distance = item.getLocation().getDistance(info.getLocation());
                if (distance < distanceNearest) {
                    distanceNearest = distance;
                    itemNearest = item;
                }
            }
        }

        return itemNearest;
    }

    public Item knowWeaponOrAmmoLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;

        // Unlike knowWeaponLocation, any item in the weapon or ammo category qualifies, not only
        // flak.
        for (Item item : tabooItems.filter(world.getAll(Item.class).values())) {
            if (item.getType().getCategory() == ItemType.Category.WEAPON || item.getType().getCategory() == ItemType.Category.AMMO) {
                double distance = item.getLocation().getDistance(info.getLocation());
                if (distance < distanceNearest) {
                    distanceNearest = distance;
                    itemNearest = item;
                }
            }
        }

        return itemNearest;
    }

    public Item knowAdrenalineLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;

        // Only recorded adrenaline packs that are not taboo are considered; returns null when
        // every pack is taboo or none was seen.
        for (Item item : tabooAdrenalines.filter(adrenalines)) {
            double distance = item.getLocation().getDistance(info.getLocation());
            if (distance < distanceNearest) {
                distanceNearest = distance;
                itemNearest = item;
            }
        }

        return itemNearest;
    }

    public boolean hasEnoughAdrenaline() {
        // Adrenaline is enough once the held amount reaches the factory's required count; for
        // example, a count of 10 with 10 held gives true.
        if (world.getSingle(GameInfo.class).getFactoryAdrenalineCount() <= info.getAdrenaline()) {
            return true;
        }
        return false;
    }

    public boolean hasUDamage() {
        return info.hasUDamage();
    }

    public boolean needAdrenaline() {
        return !hasEnoughAdrenaline();
    }

    @Override
    public void logic() throws PogamutException {
        user.severe("---=== LOGIC ===---");

        user.info("UDamage:      " + info.hasUDamage());
        if (info.hasUDamage()) {
            user.info("UDamage time: " + info.getRemainingUDamageTime());
        }
        user.info("Adrenalines:  " + info.getAdrenaline());
        user.info("Weapon:       " + weaponry.getCurrentWeapon());
        user.info("Ammo:         " + weaponry.getCurrentAmmo());
        if (runningToItem != null) {
            user.info("Running for:  " + runningToItem.getType().getName());
        }
        if (pathTo != null) {
            user.info("Path len:     " + pathTo.getDistance(info.getLocation()));
        }
        user.warning("State:        " + state);

        // Stops firing when no enemy is visible, so shooting started earlier does not continue
        // with no target.
        if (!players.canSeeEnemies() && info.isShooting()) {
            shoot.stopShooting();
        }

        // The current state is shown in the bot's in-game name.
        config.setName("LantaRel [" + state + "]");

        // Each case returns; handlers that change state call logic() again so the new state acts
        // in the same tick.
        switch (state) {
        case COLLECTING:
            nextMoveCollectingAdrenaline();
            return;

        case FACTORY:
            nextMoveRunningToFactory();
            return;

        case DISPERSER:
            nextMoveRunningToDisperser();
            return;

        case FIGHTING:
            nextMoveFighting();
            return;
        }
    }

    Location pathTo = null;

    Item runningToItem = null;

    /**
     * The current path is stopped before the new one is planned. mustFollowPath is cleared so that
     * a later observe() can still divert from this item.
     */
    private void runToItem(Item item) {
        user.info("Switching for item: " + item.getType().getName());
        user.info("Distance:           " + item.getLocation().getDistance(info.getLocation()));
        pathExecutor.stop();
        pathTo = item.getLocation();
        runningToItem = item;
        mustFollowPath = false;
        pathExecutor.followPath(pathPlanner.computePath(item));
    }

    /**
     * Countdown in seconds until the next random turn while no enemy is visible.
     */
    double nextTurn = TURNING_INTERVAL;

    /**
     * Countdown of path elements until the enemy path is replanned; reset to FIGHTING_PATH_REPLAN
     * whenever a fresh enemy path starts.
     */
    int newPathToEnemy = FIGHTING_PATH_REPLAN;

    boolean factoryUseIssued = false;

    /**
     * Always looks at or shoots a visible enemy, or turns randomly when idle. It returns true only
     * when it took over movement, by switching to FIGHTING or to a new item, which tells the
     * caller to skip its own movement step.
     */
    private boolean observe() {
        if (players.canSeeEnemies()) {
            move.turnTo(players.getNearestVisibleEnemy());
            Player enemy = players.getNearestVisibleEnemy();
            // Fires only while armed with ammo and within ATTACK_ENEMY_DISTANCE; otherwise the bot
            // just faces the enemy.
            if (hasWeapon() && info.getCurrentAmmo() > 0) {
                if (enemy.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
                    shoot.shoot(enemy);
                }
            }
        } else {
            Double timeDelta = senses.getTimeDelta();
            // The time delta can be null, so the countdown only moves when it is available.
            if (timeDelta != null) {
                nextTurn -= senses.getTimeDelta();
            }
            if (nextTurn < 0) {
                // random.nextInt(360) gives 0..359, so the turn is between -180 and 179.
                move.turnHorizontal(random.nextInt(360) - 180);
                nextTurn = TURNING_INTERVAL;
            }
        }

        // In FACTORY, DISPERSER and FIGHTING ignoreEnemy is set, so observe() only looks and
        // shoots there and never redirects.
        if (ignoreEnemy) return false;

        // A fight starts only with a flak cannon and at least 2 rounds, a visible enemy, and
        // adrenaline still short.
        if (hasWeapon() && !needWeapon() && players.canSeeEnemies() && needAdrenaline()) {
            pathExecutor.stop();
            state = State.FIGHTING;
            logic();
            return true;
        }

        if (mustFollowPath) return false;

        Item item;

        // Candidates are tried in the order weapon, ammo, adrenaline; the first one
        // wantSwitchToItem accepts is run to.
        if (needWeapon()) {
            item = knowWeaponLocation();
            if (item != null) {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }

        if (hasWeapon() && needAmmo()) {
            item = knowWeaponOrAmmoLocation();
            if (item != null) {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }

        if (needAdrenaline()) {
            item = knowAdrenalineLocation();
            if (item != null) {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Set in every state except COLLECTING; it keeps observe() from changing state or target.
     */
    private boolean ignoreEnemy = false;

    private void nextMoveCollectingAdrenaline() {
        // Entering COLLECTING clears both flags that other states set, so observe() may divert
        // again.
        ignoreEnemy = false;
        mustFollowPath = false;
        // Once the factory count is reached, the current path is dropped and the bot heads to the
        // factory in this same tick.
        if (hasEnoughAdrenaline()) {
            pathExecutor.stop();
            state = State.FACTORY;
            logic();
            return;
        }
        if (observe()) return;

        // A new exploration target is chosen only when idle; runningToItem is cleared because the
        // target is a navpoint, not an item.
        if (!pathExecutor.isMoving()) {
            NavPoint np = pickNextNavPoint();
            pathTo = np.getLocation();
            runningToItem = null;
            pathExecutor.followPath(pathPlanner.computePath(np));
        }
    }

    private void nextMoveRunningToFactory() {
        ignoreEnemy = true;

        // Returns to collecting if adrenaline dropped below the factory count.
        if (!hasEnoughAdrenaline()) {
            state = State.COLLECTING;
            logic();
            return;
        }

        // The factory path is planned only when idle, and mustFollowPath keeps anything from
        // diverting it.
        if (!pathExecutor.isMoving()) {
            pathExecutor.followPath(pathPlanner.computePath(factoryNavPoint));
            pathTo = factoryNavPoint.getLocation();
            runningToItem = null;
            mustFollowPath = true;
        }

        observe();

        Player enemy = players.getNearestVisibleEnemy();
        // This shoots any visible enemy within range, without the weapon and ammo check that
        // observe() makes.
        if (enemy != null && enemy.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
            shoot.shoot(enemy);
        }

        // FactoryUse is sent once per visit; the flag is cleared by the FactoryUsed reply or by
        // death.
        if (atFactory() && !factoryUseIssued) {
            getAct().act(new FactoryUse());
            factoryUseIssued = true;
        }
    }

    private void nextMoveRunningToDisperser() {
        ignoreEnemy = true;

        // Losing UDamage sends the bot back to collecting adrenaline.
        if (!hasUDamage()) {
            state = State.COLLECTING;
            logic();
            return;
        }

        if (!pathExecutor.isMoving()) {
            pathExecutor.followPath(pathPlanner.computePath(disperserNavPoint));
            pathTo = disperserNavPoint.getLocation();
            runningToItem = null;
            mustFollowPath = true;
        }

        observe();

        // Reaching the disperser radius while holding UDamage ends the run by stopping the bot.
        if (atDisperser()) {
            user.info("VICTORY!!! At disperser + has UDamage!!!");
            bot.stop();
        }
    }

    private void nextMoveFighting() {
        ignoreEnemy = true;

        // The fight is abandoned, and the path dropped, whenever the flak cannon or its 2 rounds
        // are missing.
        if (needWeapon()) {
            pathExecutor.stop();
            state = State.COLLECTING;
            logic();
            return;
        }

        if (weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) == 0) {
            pathExecutor.stop();
            state = State.COLLECTING;
            logic();
            return;
        }

        // Within attack range the bot stands still and shoots instead of following the path.
        if (players.canSeeEnemies()) {
            Player enemy = players.getNearestVisibleEnemy();
            if (enemy.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
                pathExecutor.stop();
                move.stopMovement();
                shoot.shoot(enemy);
                return;
            }
        }

        // When idle, it returns to collecting if the enemy is gone, or else plans a fresh path to
        // the enemy and restarts the replan countdown.
        if (!pathExecutor.isMoving()) {
            if (!players.canSeeEnemies()) {
                state = State.COLLECTING;
                logic();
                return;
            }

            Player enemy = players.getNearestVisibleEnemy();
            pathExecutor.followPath(pathPlanner.computePath(enemy));
            pathTo = enemy.getLocation();
            runningToItem = null;
            newPathToEnemy = FIGHTING_PATH_REPLAN;
        }

        // With ignoreEnemy set, this only turns toward and shoots at the enemy.
        observe();
    }

    /**
     * Called for each waypoint passed. In FIGHTING it counts waypoints while the enemy is visible
     * and replans toward the enemy's current position when the count reaches zero.
     */
    protected void pathElementReached() {
        if (state == State.FIGHTING) {
            if (players.canSeeEnemies()) {
                newPathToEnemy--;
                if (newPathToEnemy == 0) {
                    Player enemy = players.getNearestVisibleEnemy();
                    newPathToEnemy = FIGHTING_PATH_REPLAN;
                    pathExecutor.followPath(pathPlanner.computePath(enemy));
                    pathTo = enemy.getLocation();
                    runningToItem = null;

                }
            } else {
                // When the enemy is lost, only the state changes and the path keeps running; the
                // next logic() tick acts in COLLECTING.
                state = State.COLLECTING;
            }
        }
    }

    /**
     * After the path finishes, a direct move toward the chased item follows; for navpoint targets
     * the bot just stops.
     */
    protected void targetReached() {
        pathExecutor.stop();
        if (runningToItem != null) {
            move.moveTo(runningToItem);
        }
    }

    /**
     * Stopping lets the next tick see an idle executor and plan a new path.
     */
    protected void botStuck() {
        pathExecutor.stop();
    }

    @Override
    public void botKilled(BotKilled ev) {
        // Death resets every run-specific field and returns to COLLECTING; the taboo sets and
        // explored navpoints are kept.
        pathTo = null;
        runningToItem = null;
        nextTurn = TURNING_INTERVAL;
        newPathToEnemy = FIGHTING_PATH_REPLAN;
        factoryUseIssued = false;
        state = State.COLLECTING;
        ignoreEnemy = false;
    }

    @Override
    public void botShutdown() {
    }

	public static void main(String[] args) throws PogamutException {
        // Starts one agent of this class with the name "Main".
        new SingleUT2004BotRunner<>(LantaRel.class, "Main").startAgent();
    }

}
