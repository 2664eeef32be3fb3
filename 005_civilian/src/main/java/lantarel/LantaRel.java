/*
 * Drives a UT2004 bot through a loop: it collects adrenaline, picking up a flak cannon and its
 * ammo along the way, and fights enemies it sees once armed. When it holds as much adrenaline as
 * the game asks, it runs to the factory and uses it, then carries the UDamage it gets to the
 * disperser and stops itself there. Item and navpoint listeners fill the taboo sets and adrenaline
 * list, and the pickup and end-of-batch handlers mark items as gone. logic() runs each tick and
 * dispatches on state. A handler that changes state calls logic() again, so the new state acts in
 * the same tick.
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
     * Seconds-free tabooing periods: adrenaline taken by this bot is ignored for
     * ADRENALINE_RESPAWN_TIME, while other items, and items merely seen missing, are ignored for
     * ITEM_RESPAWN_TIME.
     */
    public static final int ADRENALINE_RESPAWN_TIME = 60;
    public static final int ITEM_RESPAWN_TIME = 20;
    /**
     * Counted down by senses.getTimeDelta() in observe(); when it drops below zero with no enemy
     * in view, the bot turns randomly and the counter restarts at this value.
     */
    public static final double TURNING_INTERVAL = 1.2;
    /**
     * Distance below which a visible enemy is shot at, and below which FIGHTING stops chasing and
     * stands to shoot.
     */
    public static final double ATTACK_ENEMY_DISTANCE = 450;
    /**
     * Number of path elements reached while fighting before the path to the enemy is recomputed.
     */
    public static final int FIGHTING_PATH_REPLAN = 3;

    /**
     * Current phase; only the state handlers, factoryUsed, pathElementReached and botKilled change
     * it.
     */
    State state = State.COLLECTING;

    /**
     * Every navpoint that has ever appeared in view is added here without a time limit, so
     * filtering by it leaves only unexplored navpoints.
     */
    TabooSet<NavPoint> seenNavs;
    /**
     * Adrenaline packs believed taken and not yet respawned; filtered out when choosing adrenaline
     * targets.
     */
    TabooSet<Item> tabooAdrenalines;
    /**
     * Non-adrenaline items believed taken; filtered out when searching for weapons and ammo.
     */
    TabooSet<Item> tabooItems;

    /**
     * Every non-dropped adrenaline pack ever encountered, each added once on first encounter;
     * taboo filtering decides which are worth running to.
     */
    List<Item> adrenalines = new ArrayList<>();
    NavPoint factoryNavPoint;
    NavPoint disperserNavPoint;

    int nearLocationInterrupt = Integer.MAX_VALUE;

    /**
     * Location of the current movement target; wantSwitchToItem compares its distance against a
     * candidate item.
     */
    Location pathTo = null;
    /**
     * Item the current path leads to, or null when heading to a navpoint, the factory, the
     * disperser or an enemy.
     */
    Item runningToItem = null;
    /**
     * Set while heading to the factory or disperser so observe() and wantSwitchToItem refuse
     * detours for items; cleared on entering COLLECTING and in runToItem.
     */
    boolean mustFollowPath = false;

    double nextTurn = TURNING_INTERVAL;
    /**
     * Countdown of path elements until the path to the enemy is recomputed; see
     * pathElementReached.
     */
    int newPathToEnemy = FIGHTING_PATH_REPLAN;
    /**
     * Keeps FactoryUse from being sent every tick while inside the factory radius; cleared by the
     * FactoryUsed reply or by death.
     */
    boolean factoryUseIssued = false;

    /**
     * COLLECTING gathers adrenaline and gear, FACTORY runs to and uses the factory, DISPERSER
     * carries UDamage to the disperser, FIGHTING chases and shoots the nearest visible enemy.
     */
    enum State {
        COLLECTING,
        FACTORY,
        DISPERSER,
        FIGHTING
    }

    @Override
    public void prepareBot(UT2004Bot bot) {
        // The taboo sets need the bot to be created, so they are built here rather than at field
        // initialisation.
        seenNavs = new TabooSet<>(bot);
        tabooAdrenalines = new TabooSet<>(bot);
        tabooItems = new TabooSet<>(bot);
        // Routes path executor events into targetReached, pathElementReached and botStuck; other
        // event types are ignored.
        pathExecutor.addPathListener(new PathExecutorListener() {
            @Override
            public void onEvent(PathEventType eventType) {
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
        // The factory and disperser are given only as locations, so each is snapped to its nearest
        // navpoint to serve as a path target later.
        factoryNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), gameInfo.getFactoryLocation());
        disperserNavPoint = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), gameInfo.getDisperserLocation());
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {

    }

    @ObjectClassEventListener(eventClass = WorldObjectFirstEncounteredEvent.class, objectClass = Item.class)
    public void itemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
        // Dropped items are skipped, so neither the adrenaline list nor the navpoint links include
        // them.
        if (event.getObject().isDropped()) {
            return;
        }
        // Links the item and its nearest navpoint both ways; endMessage reads the navpoint's item,
        // and pickNextNavPoint and targets use the item's navpoint.
        NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
        nav.setItem(event.getObject());
        event.getObject().setNavPoint(nav);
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

    /**
     * Reply to the FactoryUse sent from nextMoveRunningToFactory: success moves on to the
     * disperser, failure goes back to collecting.
     */
    @EventListener(eventClass = FactoryUsed.class)
    public void factoryUsed(FactoryUsed event) {
        factoryUseIssued = false;
        if (event.isSuccess()) {
            user.info("FACTORY SUCESSFULLY USED");
            state = State.DISPERSER;
        } else {
            user.severe("FACTORY USE FAILURE: " + event.getReason());
            state = State.COLLECTING;
        }
    }

    @EventListener(eventClass = ItemPickedUp.class)
    public void itemPickedUp(ItemPickedUp event) {
        if (event.getType() == ItemType.ADRENALINE_PACK) {
            user.info("Adrenaline picked up!");
            // The picked-up item is looked up among all known items by its id and tabooed for its
            // respawn time.
            tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);
        } else {
            tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
            if (event.getType() == ItemType.FLAK_CANNON) {
                user.info("Flak cannon picked up.");
                weaponry.changeWeapon(ItemType.FLAK_CANNON);
            } else if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
                user.info("Ammo picked up!");
            }
            // A dropped item will not come back, so it is also tabooed with no time limit.
            Item item = world.getAll(Item.class).get(event.getId());
            if (item.isDropped()) {
                tabooItems.add(item);
            }
        }
    }

    /**
     * Runs when the server closes a batch of world updates, so visibility has settled for this
     * tick.
     */
    @EventListener(eventClass = EndMessage.class)
    public void endMessage(EndMessage event) {
        // every NAVPOINT that is now visible, that's key in world was probably picked up...
        for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
            // A visible navpoint that holds an item which is not visible implies the item is
            // currently gone.
            if (nav.getItem() != null &&
                    !world.getAllVisible(Item.class).containsKey(nav.getItem())) {
                Item item = world.getAll(Item.class).get(nav.getItem());
                if (item == null) {
                    continue;
                }
                // Items already tabooed are left alone so their existing time limit is not
                // replaced.
                if (tabooItems.isTaboo(item) || tabooAdrenalines.isTaboo(item)) {
                    continue;
                }
                // If the bot was running for the missing item, it drops that path; the next tick
                // picks a new target.
                if (item == runningToItem) {
                    user.warning("Running for item that is not spawned! Stopping the movement.");
                    pathExecutor.stop();
                    runningToItem = null;
                    pathTo = null;
                }
                if (item.getType() == ItemType.ADRENALINE_PACK) {
                    tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);
                } else {
                    tabooItems.add(item, ITEM_RESPAWN_TIME);
                }
            }
        }
    }

    /**
     * True only when strictly inside the factory radius from GameInfo; atDisperser works the same
     * way with the disperser radius.
     */
    public boolean atFactory() {
        if (world.getSingle(GameInfo.class).getFactoryLocation().getDistance(info.getLocation()) <
                    world.getSingle(GameInfo.class).getFactoryRadius()) {
            return true;
        }
        return false;
    }

    public boolean atDisperser() {
        if (world.getSingle(GameInfo.class).getDisperserLocation().getDistance(info.getLocation()) <
                world.getSingle(GameInfo.class).getDisperserRadius()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the navpoint nearest the bot, not necessarily one it stands on.
     */
    public NavPoint atNavPoint() {
        return DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), info.getLocation());
    }

    public Item getItem(UnrealId id) {
        return world.getAll(Item.class).get(id);
    }

    /**
     * Prefers a random unexplored navpoint, then the nearest non-tabooed adrenaline's navpoint,
     * then the navpoint of any known adrenaline chosen at random.
     */
    public NavPoint pickNextNavPoint() {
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
        if (weaponry.getCurrentWeapon() != null) {
            return true;
        }
        return false;
    }

    /**
     * Sufficient means at least 2 flak cannon ammo.
     */
    public boolean hasSufficientAmmo() {
        int ammo = weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO);
        if (ammo >= 2) {
            return true;
        }
        return false;
    }

    /**
     * True unless the bot carries a flak cannon and at least 2 flak ammo, so it also covers
     * missing ammo.
     */
    public boolean needWeapon() {
        if (weaponry.hasWeapon(ItemType.FLAK_CANNON) &&
                weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) >= 2) {
            return false;
        }
        return true;
    }

    public boolean needAmmo() {
        if (hasSufficientAmmo()) {
            return false;
        }
        return true;
    }

    /**
     * Decides whether to abandon the current target for item. A switch between items of the same
     * kind needs the new item to be closer than 0.8 times the current target's distance: with
     * pathTo 100 away, an item 70 away wins (80 > 70) but one 85 away does not.
     */
    public boolean wantSwitchToItem(Item item) {
        if (mustFollowPath) {
            return false;
        }
        // With no item being pursued, any item is worth running to.
        if (runningToItem == null) {
            return true;
        }
        // While the flak setup is incomplete, only a closer flak cannon can replace a flak cannon
        // target; every other combination is refused.
        if (needWeapon()) {
            if (item.getType() == ItemType.FLAK_CANNON) {
                // pick up flak cannon...
                if (runningToItem.getType() == ItemType.FLAK_CANNON) {
                    // switch only if the new item is clearly closer than the current target
                    if (pathTo.getLocation().getDistance(info.getLocation()) * 0.8
                            > item.getLocation().getDistance(info.getLocation())) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        // While short of ammo, any item that is neither flak cannon nor its ammo is accepted, a
        // weapon or ammo target is never dropped for the other kinds, and flak items replace each
        // other only when clearly closer.
        if (needAmmo()) {
            if (item.getType() != ItemType.FLAK_CANNON &&
                    item.getType() != ItemType.FLAK_CANNON_AMMO) {
                return true;
            }
            if (runningToItem.getType() != ItemType.FLAK_CANNON &&
                    runningToItem.getType() != ItemType.FLAK_CANNON_AMMO) {
                return false;
            }
            // switch only if the new item is clearly closer than the current target
            if (pathTo.getLocation().getDistance(info.getLocation()) * 0.8
                    > item.getLocation().getDistance(info.getLocation())) {
                return true;
            }
            return false;
        }
        // Once gear is settled, an adrenaline target is replaced only by a clearly closer item,
        // and any other target gives way to an adrenaline pack.
        if (needAdrenaline()) {
            // pick up adrenalines if not ammo neither weapon is needed
            if (runningToItem.getType() == ItemType.ADRENALINE_PACK) {
                // switch only if the new item is clearly closer than the current target
                if (pathTo.getLocation().getDistance(info.getLocation()) * 0.8
                        > item.getLocation().getDistance(info.getLocation())) {
                    return true;
                }
                return false;
            } else if (item.getType() == ItemType.ADRENALINE_PACK) {
                return true;
            }
        }
        return false;
    }

    /**
     * This scans all non-taboo items for the nearest flak cannon, the weapon the bot needs. It
     * returns null when none is known.
     */
    public Item knowWeaponLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;
        // Filtering by tabooItems skips items believed taken, so the scan covers only items
        // thought to be present.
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

    /**
     * Nearest non-tabooed item of any weapon or ammo category, not just the flak cannon; null when
     * none is known.
     */
    public Item knowWeaponOrAmmoLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;
        for (Item item : tabooItems.filter(world.getAll(Item.class).values())) {
            if (item.getType().getCategory() == ItemType.Category.WEAPON ||
                    item.getType().getCategory() == ItemType.Category.AMMO) {
                double distance = item.getLocation().getDistance(info.getLocation());
                if (distance < distanceNearest) {
                    distanceNearest = distance;
                    itemNearest = item;
                }
            }
        }

        return itemNearest;
    }

    /**
     * Nearest adrenaline pack from the encounter list that is not tabooed; null when the list or
     * the filtered set is empty.
     */
    public Item knowAdrenalineLocation() {
        double distanceNearest = Double.MAX_VALUE;
        Item itemNearest = null;
        for (Item item : tabooAdrenalines.filter(adrenalines)) {
            double distance = item.getLocation().getDistance(info.getLocation());
            if (distance < distanceNearest) {
                distanceNearest = distance;
                itemNearest = item;
            }
        }
        return itemNearest;
    }

    /**
     * True once the bot's adrenaline reaches the count the factory requires in GameInfo;
     * needAdrenaline is its negation.
     */
    public boolean hasEnoughAdrenaline() {
        if (world.getSingle(GameInfo.class).getFactoryAdrenalineCount() <= info.getAdrenaline()) {
            return true;
        }
        return false;
    }

    public boolean hasUDamage() {
        return info.hasUDamage();
    }

    public boolean needAdrenaline() {
        if (hasEnoughAdrenaline()) {
            return false;
        }
        return true;
    }

    /**
     * Called each tick: prints status, stops firing when no enemy is visible, shows the state in
     * the bot's name and runs the state's handler.
     */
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
        if (!players.canSeeEnemies()) {
            if (info.isShooting()) {
                shoot.stopShooting();
            }
        }

        // The name is reset every tick so it tracks the current state.
        config.setName("LantaRel [" + state + "]");

        switch(state) {
            case COLLECTING:
                nextMoveCollectingAdrenaline();
                break;
            case FACTORY:
                nextMoveRunningToFactory();
                break;
            case DISPERSER:
                nextMoveRunningToDisperser();
                break;
            case FIGHTING:
                nextMoveFighting();
                break;
        }

    }

    /**
     * Stops the current path before planning a new one to the item, and records the item and
     * location so later switch decisions compare against it.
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
     * Aims at the nearest visible enemy and fires if armed, loaded and closer than
     * ATTACK_ENEMY_DISTANCE; otherwise looks around randomly. Then, unless enemies are ignored, it
     * may start FIGHTING or redirect to an item. Returns true when it changed the bot's course, so
     * the caller skips its own move.
     */
    private boolean observe() {
        if (players.canSeeEnemies()) {
            move.turnTo(players.getNearestVisibleEnemy());
            Player enemy = players.getNearestVisibleEnemy();
            if (hasWeapon() && info.getCurrentAmmo() > 0 &&
                    enemy.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
                shoot.shoot(enemy);
            }
        } else {
            // timeDelta can be null, in which case the turn countdown is not advanced.
            Double timeDelta = senses.getTimeDelta();
            if (timeDelta != null) {
                nextTurn -= senses.getTimeDelta();
            }
            if (nextTurn < 0) {
                // Picks a horizontal turn from -180 to 179 degrees.
                move.turnHorizontal(random.nextInt(360) - 180);
                nextTurn = TURNING_INTERVAL;
            }
        }
        // FACTORY, DISPERSER and FIGHTING set ignoreEnemy, so in those states observe only aims
        // and shoots.
        if (ignoreEnemy) {
            return false;
        }
        // Fights only with a flak cannon and enough ammo, an enemy in view and adrenaline still
        // lacking; logic() is re-entered so FIGHTING acts this tick.
        if (hasWeapon() && !needWeapon() && players.canSeeEnemies() && needAdrenaline()) {
            pathExecutor.stop();
            state = State.FIGHTING;
            logic();
            return true;
        }

        if (mustFollowPath) {
            return false;
        }

        // Needs are checked in priority order, weapon, then ammo, then adrenaline; the first item
        // that wantSwitchToItem accepts becomes the new target.
        Item item;
        if (needWeapon()) {
            item = knowWeaponLocation();
            if (item == null) {
                // don't know any weapon location...
            } else {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }
        if (hasWeapon() && needAmmo()) {
            item = knowWeaponOrAmmoLocation();
            if (item == null) {
                // don't know any weapon or ammo location...
            } else {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }
        if (needAdrenaline()) {
            item = knowAdrenalineLocation();
            if (item == null) {
                // don't know any adrenaline location
            } else {
                if (wantSwitchToItem(item)) {
                    runToItem(item);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the flags set by the other states, so enemies are watched and detours allowed again.
     */
    private void nextMoveCollectingAdrenaline() {
        ignoreEnemy = false;
        mustFollowPath = false;
        // Checked before observe() so a bot that already has enough adrenaline goes straight to
        // the factory instead of fighting.
        if (hasEnoughAdrenaline()) {
            pathExecutor.stop();
            state = State.FACTORY;
            logic();
            return;
        }
        if (observe()) {
            return;
        }

        // Only when idle does the bot explore, clearing runningToItem since a navpoint is not an
        // item.
        if (!pathExecutor.isMoving()) {
            NavPoint np = pickNextNavPoint();
            pathTo = np.getLocation();
            runningToItem = null;
            pathExecutor.followPath(pathPlanner.computePath(np));
        }
    }

    /**
     * If adrenaline falls below the factory requirement, the bot returns to collecting; otherwise
     * it follows a fixed path to the factory without detours.
     */
    private void nextMoveRunningToFactory() {
        ignoreEnemy = true;
        if (!hasEnoughAdrenaline()) {
            state = State.COLLECTING;
            logic();
            return;
        }
        // The path is planned only when the executor is idle, so an ongoing route is not restarted
        // every tick.
        if (!pathExecutor.isMoving()) {
            pathExecutor.followPath(pathPlanner.computePath(factoryNavPoint));
            pathTo = factoryNavPoint.getLocation();
            runningToItem = null;
            mustFollowPath = true;
        }
        observe();
        Player player = players.getNearestVisibleEnemy();
        if (player != null && player.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
            shoot.shoot(player);
        }
        // FactoryUse is sent once per visit; factoryUsed then moves the state on or back.
        if (atFactory() && !factoryUseIssued) {
            getAct().act(new FactoryUse());
            factoryUseIssued = true;
        }
    }

    /**
     * Valid only while UDamage lasts; losing it sends the bot back to collecting.
     */
    private void nextMoveRunningToDisperser() {
        ignoreEnemy = true;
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
        // Reaching the disperser radius with UDamage ends the run by stopping the bot.
        if (atDisperser()) {
            user.info("VICTORY!!! At disperser + has UDamage!!!");
            bot.stop();
        }
    }

    /**
     * Leaves FIGHTING when the flak setup is incomplete or flak ammo is zero; otherwise stands to
     * shoot a close enemy or chases the nearest visible one.
     */
    private void nextMoveFighting() {
        ignoreEnemy = true;
        if (needWeapon()) {
            pathExecutor.stop();
            state = State.COLLECTING;
            logic();
            return;
        }
        // needWeapon already catches ammo below 2, so with a flak cannon and 2 or more rounds this
        // check does not fire.
        if (weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) == 0) {
            pathExecutor.stop();
            state = State.COLLECTING;
            logic();
            return;
        }

        // A close enemy halts all movement so the bot shoots from where it stands.
        if (players.canSeeEnemies()) {
            Player enemy = players.getNearestVisibleEnemy();
            if (enemy.getLocation().getDistance(info.getLocation()) < ATTACK_ENEMY_DISTANCE) {
                pathExecutor.stop();
                move.stopMovement();
                shoot.shoot(enemy);
                return;
            }
        }

        // When idle with no enemy in view the fight ends; otherwise a new chase path is planned
        // and the replan countdown restarts.
        if (!pathExecutor.isMoving()) {
            Player enemy;
            if (!players.canSeeEnemies()) {
                state = State.COLLECTING;
                logic();
                return;
            } else {
                enemy = players.getNearestVisibleEnemy();
            }
            pathExecutor.followPath(pathPlanner.computePath(enemy));
            pathTo = enemy.getLocation();
            runningToItem = null;
            newPathToEnemy = FIGHTING_PATH_REPLAN;
        }
        observe();
    }

    /**
     * While fighting with an enemy in view, every reached path element counts down newPathToEnemy;
     * from 3, the third element reaches 0, the path is recomputed toward the enemy's current
     * position and the count returns to 3.
     */
    protected void pathElementReached() {
        if (state == State.FIGHTING) {
            if (players.canSeeEnemies()) {
                // continue running and shooting, then
                newPathToEnemy--;
                if (newPathToEnemy == 0) {
                    Player enemy = players.getNearestVisibleEnemy();
                    newPathToEnemy = FIGHTING_PATH_REPLAN;
                    pathExecutor.followPath(pathPlanner.computePath(enemy));
                    pathTo = enemy.getLocation();
                    runningToItem = null;
                }
            } else {
                // we are fighting... but must switch from that
                state = State.COLLECTING;
            }
        }
    }

    /**
     * Path navigation ends near the item, so the bot then moves straight onto it to pick it up.
     */
    protected void targetReached() {
        pathExecutor.stop();
        if (runningToItem != null) {
            move.moveTo(runningToItem);
        }
    }

    /**
     * Stopping the executor leaves it idle, so the current state's handler plans a fresh path next
     * tick.
     */
    protected void botStuck() {
        pathExecutor.stop();
    }

    /**
     * Death clears targets and counters and returns to COLLECTING so the new life starts fresh.
     */
    @Override
    public void botKilled(BotKilled event) {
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

    /**
     * Starts this bot as a single agent named "Main".
     */
    public static void main(String[] args) throws PogamutException {
        new SingleUT2004BotRunner(LantaRel.class, "Main").startAgent();
    }

    /**
     * Read by observe(); set by each state handler and reset on death.
     */
    private boolean ignoreEnemy = false;
}
