package dalvenex;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.WeaponDescriptor;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.HashMap;

/**
 * Bot that walks between randomly chosen nav points and runs for any visible weapon
 * it has not picked up yet. It stops after collecting three extra weapons.
 */
public class DalveNex extends UT2004BotModuleController {

    /** Nav points already seen; they are skipped when picking the next target */
    TabooSet<NavPoint> seenNavs;

    /**
     * Weapon types we have picked up
     */
    TabooSet<ItemType> tabooWeapons;

    int weaponsFound = 0;

    private int spawnedWeaponsNumber;

    @Override
    public void prepareBot(UT2004Bot bot) {
        // items + nav points are quite sufficient for the "random walk + run-to-item" behavior logic that this bot uses
        seenNavs = new TabooSet<NavPoint>(bot);
        tabooWeapons = new TabooSet<ItemType>(bot);

        // PATH EXECUTOR'S LISTENER
        // it's important we are listening for bot being stuck or target reached
        pathExecutor.addPathListener(new PathExecutorListener() {
            @Override
            public void onEvent(PathEventType eventType) {
                switch (eventType) {
                    case TARGET_REACHED:
                        DalveNex.this.targetReached();
                        break;
                    case BOT_STUCKED:
                        DalveNex.this.botStuck();
                        break;
                }
            }
        });
    }

    @EventListener(eventClass = ItemPickedUp.class)
    private void itemPickedUp(ItemPickedUp event) {
        // The weapon type is made taboo, not the single item, so other pickups of a type already
        // collected are never chased.
        if (event.getType().getCategory() == ItemType.Category.WEAPON) {
            tabooWeapons.add(event.getType());
        }
    }

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize().setName("DalveNex");
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
        // Baseline for the stop condition: weapons held at spawn are not counted as found. For
        // example, spawning with 2 and later holding 5 means 3 extra, which ends the run.
        spawnedWeaponsNumber = weaponry.getWeapons().size();
    }

    public NavPoint pickNextNavPoint() {
        return MyCollections.getRandom(seenNavs.filter(world.getAll(NavPoint.class).values()));
    }

    // Initializes map of navpoints/itempoints
    private HashMap<NavPoint, Item> nav2Item = new HashMap<NavPoint, Item>();
    private HashMap<Item, NavPoint> item2Nav = new HashMap<Item, NavPoint>();
    private Item runningForWeapon = null;

    @Override
    public void logic() throws PogamutException {

        user.info("--- Logic iteration ---");
        user.info("Visible navpoints: " + world.getAllVisible(NavPoint.class).size() + " / " + world.getAll(NavPoint.class).size());
        user.info("Visible items:     " + world.getAllVisible(Item.class).size() + " / " + world.getAll(Item.class).size());

        // Checked before any new movement is issued, so the bot stops in the same iteration it
        // reaches three weapons beyond its spawn loadout.
        if (weaponry.getWeapons().size() - spawnedWeaponsNumber >= 3) {
            finish();
            return;
        }

        user.info("Has weapons:       " + weaponry.getWeapons().size());
        user.info("Has extra weapons: " + (weaponry.getWeapons().size() - spawnedWeaponsNumber));

        for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
            // Seen nav points drop out of the random choice, which pushes the walk toward parts of
            // the map not yet viewed.
            seenNavs.add(nav);
        }

        Item weapon = null;
        // If several untaken weapons are visible, the last one iterated becomes the target. This
        // check runs before the skip below, so already-mapped items can still be chosen.
        for (Item item : world.getAllVisible(Item.class).values()) {
            if (item.getDescriptor() instanceof WeaponDescriptor && !tabooWeapons.isTaboo(item.getType())) {
                weapon = item;
            }
            // Each item is paired with its nearest nav point only once. Later iterations skip the
            // nearest-point search.
            if (item2Nav.containsKey(item)) {
                continue;
            }

            // Searches every known nav point, not just the visible ones. It throws only when none
            // is known at all.
            NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), item);
            if (nav == null) {
                throw new RuntimeException("No nav nearby for the item: " + item);
            }

            nav2Item.put(nav, item);
            item2Nav.put(item, nav);

            if (item.getDescriptor() instanceof WeaponDescriptor && !tabooWeapons.isTaboo(item.getType())) {
                weapon = item;
            }
        }

        // A new chase starts only when none is running. The return skips the random-walk step for
        // this iteration.
        if (weapon != null && runningForWeapon == null) {
            pathExecutor.stop();
            runningForWeapon = weapon;
            // Within 300 units the bot heads straight for the item instead of planning a path.
            if (info.getLocation().getDistance(runningForWeapon.getLocation()) < 300) {
                move.moveTo(runningForWeapon);
            } else {
                pathExecutor.followPath(pathPlanner.computePath(runningForWeapon));
            }
            return;
        }

        // A new random target is chosen only once the executor is idle, which happens after a
        // target is reached or the bot is stuck. Both handlers stop it. A straight run to a weapon
        // still in view within 300 goes on until its type is picked up.
        if (!pathExecutor.isMoving() && (runningForWeapon == null || !runningForWeapon.isVisible()
                || tabooWeapons.isTaboo(runningForWeapon.getType())
                || info.getLocation().getDistance(runningForWeapon.getLocation()) >= 300)) {
            NavPoint next = pickNextNavPoint();
            if (next == null) {
                // no available navpoints
                // the taboo navpoint list probably is full and the bot can't decide where to go
                // we'll empty the list and try again
                seenNavs.clear();
                // With the taboo set empty, the retry draws from every known nav point.
                next = pickNextNavPoint();
            }
            runningForWeapon = null;
            pathExecutor.followPath(pathPlanner.computePath(next));
        }
    }

    /**
     * Clearing runningForWeapon lets a later iteration chase another visible weapon.
     */
    protected void targetReached() {
        // Lets pick another target
        pathExecutor.stop();
        runningForWeapon = null;
    }

    /**
     * Finish the bot
     */
    private void finish() {
        bot.stop();
    }

    /**
     * Bot cannot get to the target
     */
    protected void botStuck() {
        // Lets pick another target
        pathExecutor.stop();
    }

    @Override
    public void botKilled(BotKilled event) {
    }

    @Override
    public void botShutdown() {
        user.info("Found and pickedup extra " + (weaponry.getWeapons().size() - spawnedWeaponsNumber) + " weapons.");
        for (Weapon w : weaponry.getLoadedWeapons().values()) {
            user.info("Owns: " + w.getType());
        }
        user.info("---== END ==--");
    }

    /**
     * Main method allowing this bot to be run as an application.
     *
     * @param args the arguments
     * @throws cz.cuni.amis.utils.exception.PogamutException
     */
    public static void main(String args[]) throws PogamutException {
        new SingleUT2004BotRunner<DalveNex>(DalveNex.class, "Main").startAgent();
    }
}
