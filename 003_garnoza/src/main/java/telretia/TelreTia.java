package telretia;

import cz.cuni.amis.pogamut.base.agent.navigation.PathEventType;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.ObjectClassEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.object.event.WorldObjectFirstEncounteredEvent;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.event.WorldObjectAppearedEvent;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weapon;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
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
 * The bot shoots enemies within SHOOTING_DISTANCE, chases those further away, collects flak
 * cannons, ammo and adrenaline, and explores unseen navpoints. Movement state lives in moving and
 * the runningTo* fields.
 */
public class TelreTia extends UT2004BotModuleController {

	/**
	 * Enemy is shot and is not pursued if it is in this distance.
	 */
	public static final double SHOOTING_DISTANCE = 500;

	/**
	 * Sets up the taboo sets, the stuck detector and the path listener.
	 */
	@Override
	public void prepareBot(UT2004Bot bot) {
		// The taboo sets need the bot instance, so they are created here. The listeners and
		// logic() use them, so they must not run before prepareBot.
		seenNavs = new TabooSet<NavPoint>(bot);
		tabooAdrenalines = new TabooSet<Item>(bot);
		tabooItems = new TabooSet<Item>(bot);
		pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3));
		pathExecutor.addPathListener(new PathExecutorListener() {

			@Override
			public void onEvent(PathEventType eventType) {
				// Only these three path events are handled; the others are ignored.
				switch (eventType) {
				case TARGET_REACHED:
					pathEventTargetReached();
					break;
				case BOT_STUCKED:
					// A stuck bot drops every target, so the next logic() call picks a fresh
					// destination.
					pathEventBotStuck();
					break;
				case PATH_ELEMENT_REACHED:
					pathEventNavPointReached();
					break;
				}
			}

		});		
		
	}
	
	
	@Override
	public Initialize getInitializeCommand() {
		return new Initialize().setName("TelreTia-Java");
	}
	
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		
	}
	
	@Override
	public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
		
	}	
	
	// Lists of items:
	
	List<Item> adrenalines = new ArrayList<Item>();
	
	List<Item> flakCannons = new ArrayList<Item>();
	
	List<Item> flakCannonAmmos = new ArrayList<Item>();
	
	// Each encountered item of the above-mentioned types is added to the appropriate list.
	@ObjectClassEventListener(eventClass = WorldObjectFirstEncounteredEvent.class, objectClass=Item.class)
	public void eventItemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
		// If the item was dropped, we ignore it
		if (event.getObject().isDropped()) return;
		// otherwise we're trying to register it to nearest navpoint
		NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
		// The item and its nearest navpoint are linked both ways. eventEndMessage depends on this,
		// through nav.getItem() and getItemInstance(), to notice missing items.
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
	
	TabooSet<NavPoint> seenNavs;
	
	/**
	 * Adds appearing NavPoints to the seenNavs.
	 */
	@ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass=NavPoint.class)
	public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
		seenNavs.add(event.getObject());
	}
	
	/**
	 * How long we should be away from the adrenaline.
	 */
	public static final int ADRENALINE_RESPAWN_TIME = 60;
	
	/**
	 * How long is the item tabooed when picked.
	 */
	public static final int ITEM_RESPAWN_TIME = 20;
	
	/**
	 * List of items that we don't want for some time as we have picked them recently.
	 */
	TabooSet<Item> tabooAdrenalines;
	
	TabooSet<Item> tabooItems;
	
	@EventListener(eventClass=ItemPickedUp.class)
	public void eventItemPickedUp(ItemPickedUp event) {
		// Adrenaline stays tabooed for ADRENALINE_RESPAWN_TIME (60) and every other item for
		// ITEM_RESPAWN_TIME (20), so the bot does not return before the item can be back.
		if (event.getType() == ItemType.ADRENALINE_PACK) {
			user.info("Adrenaline picked up!");
			// add the adrenaline item to taboo
			tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);			
		} else {
			// add current item to taboo
			tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
			
			if (event.getType() == ItemType.FLAK_CANNON) {
				user.info("Flak cannon picked up.");
				// change weapon to the flak cannon
				weaponry.changeWeapon(ItemType.FLAK_CANNON);	
			} else if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
				user.info("Ammo picked up!");
			} 

			// if the item picked up was dropped, we have to disable it permanently
			Item item = world.getAll(Item.class).get(event.getId());
			if (item != null && item.isDropped()) {
				// Adding without a timeout keeps the item tabooed for good.
				tabooItems.add(item);
			}
			
		}
	}
	
	@EventListener(eventClass=EndMessage.class)
	public void eventEndMessage(EndMessage event) {

		for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
			// A navpoint in view whose registered item is not among the visible items is taken to
			// have no item spawned right now. Its item is then tabooed for ITEM_RESPAWN_TIME so the
			// spawned-item searches skip it until it can have respawned.
			if (nav.getItem() != null && !world.getAllVisible(Item.class).containsKey(nav.getItem())) {
				Item item = nav.getItemInstance();
				if (item == null) continue;
				// Items already tabooed are skipped, so a longer or permanent taboo set on pickup
				// is not replaced by ITEM_RESPAWN_TIME here.
				if (tabooItems.isTaboo(item)) continue;
				if (tabooAdrenalines.isTaboo(item)) continue;
				if (item.getType() == ItemType.ADRENALINE_PACK) {
					tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);					
				} else {
					tabooItems.add(item, ITEM_RESPAWN_TIME);
				}		
			}
		}
	}
	
	@EventListener(eventClass=PlayerKilled.class)
	public void eventPlayerKilled(PlayerKilled event) {
		user.info("EmoHawk killed!");
		// Firing stops on any PlayerKilled event, whoever was killed.
		stopShooting();
	}
	
	
	/**
	 * Check whether we know any navpoints that can be explored.
	 * @return
	 */
	public boolean knowNavPointToExplore() {
		return (getNavPointToExplore() != null);
	}
	
	/**
	 * Check whether we know about an adrenaline PowerUp that we have encountered.
	 * @return
	 */
	public boolean knowAdrenalineSpawningPoint() {
		return adrenalines.size() > 0;
	}
	
	/**
	 * Check whether we know about a flak cannon that we have encountered.
	 * @return
	 */
	public boolean knowWeaponSpawningPoint() {
		return flakCannons.size() > 0;
	}
	
	/**
	 * Check whether we know about a flak cannon ammo that we have encountered.
	 * @return
	 */
	public boolean knowAmmoSpawningPoint() {
		return flakCannonAmmos.size() > 0;
	}

	/**
	 * Check whether we know about place where a weapon or ammo can be taken.
	 * @return
	 */
	public boolean knowWeaponOrAmmoSpawningPoint() {
		return knowWeaponSpawningPoint() || knowAmmoSpawningPoint();
	}
	
	/**
	 * Check whether there is any weapon spawned that we may go for.
	 * @return
	 */
	public boolean knowSpawnedWeapon() {
		return getNearestSpawnedWeapon() != null;
	}
	
	/**
	 * Check whether there is any adrenaline spawned that we may go for.
	 * @return
	 */
	public boolean knowSpawnedAdrenaline() {
		return getNearestSpawnedAdrenaline() != null;
	}

	/**
	 * Check whether there is any ammo spawned that we may go for.
	 * @return
	 */
	public boolean knowSpawnedAmmo() {
		return getNearestSpawnedAmmo() != null;
	}
	
	/**
	 * Check whether there is any ammo or weapon spawned that we may go for.
	 * @return
	 */
	public boolean knowSpawnedWeaponOrAmmo() {
		return knowSpawnedWeapon() || knowSpawnedAmmo();
	}
	
	/**
	 * @return True if we can see an adrenaline.
	 */
	public boolean canSeeAdrenaline() {
		return getNearestVisibleAdrenaline() != null;
	}
	
	/**
	 * @return True if we can see a weapon.
	 */
	public boolean canSeeWeapon() {
		return getNearestVisibleWeapon() != null;
	}
	
	/**
	 * @return True if we can see an ammo.
	 */
	public boolean canSeeAmmo() {
		return getNearestVisibleAmmo() != null;
	}

	/**
	 * @return True if we can see an ammo or a weapon.
	 */
	public boolean canSeeAmmoOrWeapon() {
		return canSeeWeapon() || canSeeAmmo();
	}
	
	/**
	 * @return True if we can see any enemy player.
	 */
	public boolean canSeeEnemy() {
		return getNearestVisibleEnemy() != null;
	}
	
	/**
	 * @return random navpoint from the level
	 */
	public NavPoint getRandomNavPoint() {
		return MyCollections.getRandom(world.getAll(NavPoint.class).values());
	}
	
	public NavPoint getNearestNavPoint() {
		return info.getNearestNavPoint();
	}
	
	public NavPoint getNavPointToExplore() {
		// Every navpoint that has ever appeared is added to seenNavs without a timeout, and filter
		// drops tabooed entries. So this returns the nearest navpoint never yet seen, or null once
		// all of them have appeared.
		NavPoint nav = DistanceUtils.getNearest(seenNavs.filter(world.getAll(NavPoint.class).values()), info.getLocation());
		if (nav != null) {
			user.info("navpoint to explore: " + nav.getId().getStringId());
			return nav;
		} else {
			user.info("navpoint to explore: NULL");
			return null;
		}
	}

	/**
	 * @return nearest visible navpoint or NULL
	 */
	public NavPoint getNearestVisibleNavPoint() {
		return info.getNearestVisibleNavPoint();
	}

	/**
	 * @return nearest visible adrenaline or NULL
	 */
	public Item getNearestVisibleAdrenaline() {
		Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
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

	/**
	 * @return nearest visible weapon or NULL
	 */
	public Item getNearestVisibleWeapon() {
		Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
			public boolean isAccepted(Item object) {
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
	
	/**
	 * @return nearest visible ammo or NULL
	 */
	public Item getNearestVisibleAmmo() {
		Item item = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
			public boolean isAccepted(Item object) {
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
			
			@Override
			public boolean isAccepted(Item object) {
				return (object.getType().getCategory() == ItemType.Category.AMMO) || (object.getType().getCategory() == ItemType.Category.WEAPON); 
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
	
	/**
	 * @return nearest visible enemy or NULL
	 */
	public Player getNearestVisibleEnemy() {
		return players.getNearestVisibleEnemy();
	}

	/**
	 * @return nearest spawned adrenaline or NULL
	 */
	public Item getNearestSpawnedAdrenaline() {
		// Only adrenalines first met as non-dropped items are candidates, minus those still
		// tabooed after pickup.
		Item adrenaline = DistanceUtils.getNearest(tabooAdrenalines.filter(adrenalines), info.getLocation());
		
		if (adrenaline != null) {
			user.info("nearest spawned adrenaline: " + adrenaline.getId().getStringId());
			return adrenaline;
		} else {
			user.info("nearest spawned adrenaline: NULL");
			return null;
		}
	}
	
	/**
	 * @return nearest spawned weapon or NULL
	 */
	public Item getNearestSpawnedWeapon() {
		// This scans every known item rather than the encountered lists, so any weapon type
		// qualifies, not only flak cannons.
		Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
			public boolean isAccepted(Item object) {
				return (object.getType().getCategory() == ItemType.Category.WEAPON) && !tabooItems.isTaboo(object);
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
	
	/**
	 * @return nearest spawned ammo or NULL
	 */
	public Item getNearestSpawnedAmmo() {
		Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
			public boolean isAccepted(Item object) {
				return (object.getType().getCategory() == ItemType.Category.AMMO) && !tabooItems.isTaboo(object);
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
	
	/**
	 * @return nearest spawned weapon or ammo or NULL
	 */
	public Item getNearestSpawnedWeaponOrAmmo() {
		Item item = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {
			
			@Override
			public boolean isAccepted(Item object) {
				return ((object.getType().getCategory() == ItemType.Category.AMMO) || (object.getType().getCategory() == ItemType.Category.WEAPON)) 
						&& !tabooItems.isTaboo(object);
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
	
	/**
	 * Just returns item of given id from the world view.
	 * @param id
	 * @return
	 */
	public Item getItem(UnrealId id) {
		return world.getAll(Item.class).get(id);
	}
	
	/**
	 * Returns current weapon.
	 * @return
	 */
	public Weapon getWeapon() {
		return weaponry.getCurrentWeapon();
	}
	
	/**
	 * Returns true if the bot possesses any weapon.
	 * @return
	 */
	public boolean hasWeapon() {
		return getWeapon() != null;
	}
	
	/**
	 * Returns number of flak cannon ammos.
	 * @return
	 */
	public int getAmmo() {
		return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO);
	}
	
	/**
	 * Returns whether there are any flak cannon ammos left.
	 * @return
	 */
	public boolean hasAmmo() {
		return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) > 0;
	}
	
	/**
	 * Returns true if the bot has weapon and has ammos.
	 * @return
	 */
	public boolean canShoot() {
		return hasWeapon() && hasAmmo();
	}
	
	/**
	 * Retrieve distance to nearest visible enemy.
	 * @return
	 */
	public double getDistanceToNearestVisibleEnemy() {
		Player enemy = getNearestVisibleEnemy();
		// With no visible enemy, MAX_VALUE makes the shooting-distance test below always false.
		return (enemy == null) ? Double.MAX_VALUE :
			enemy.getLocation().getDistance(info.getLocation());
	}
	
	/**
	 * Returns true when the nearest enemy is close enough.
	 * @return
	 */	
	public boolean isEnemyInShootingDistance() {
		// The comparison is strict, so an enemy at exactly 500 is chased rather than shot.
		return getDistanceToNearestVisibleEnemy() < SHOOTING_DISTANCE;
	}
	
	/**
	 * Returns adrenaline.
	 * @return
	 */
	public int getAdrenaline() {
		return info.getAdrenaline();
	}
	
	
	/**
	 * Last orders to move bot somewhere.
	 */
	Location runningToLocation = null;
	
	/**
	 * Returns true if we're moving or not.
	 * @return
	 */
	public boolean isMoving() {
		return moving;
	}
	
	/**
	 * Returns true if we're running for an item currently.
	 * @return
	 */
	public boolean isRunningToItem() {
		// Unlike the player and navpoint checks, this also requires moving. Both are always set
		// together by runToItem and cleared together by stopMovement.
		return isMoving() && (runningToItem != null);
	}

	/**
	 * Returns true if we're running to the player currently.
	 * @return
	 */	
	public boolean isRunningToPlayer() {
		return (runningToPlayer != null);
	}

	/**
	 * Returns true if we're running to the navpoint currently.
	 * @return
	 */	
	public boolean isRunningToNavPoint() {
		return (runningToNavPoint != null);
	}
	
	/**
	 * Returns true if we're shooting currently.
	 * @return
	 */
	public boolean isShooting() {
		return info.isShooting();
	}
	
	/**
	 * Returns distance for last orders to move bot or DOUBLE.MAX_VALUE if there are none.
	 * @return
	 */
	public double getDistanceToTarget() {
		// MAX_VALUE stands for "no target", so a missing target never looks close.
		if (runningToLocation == null) return Double.MAX_VALUE;
		
		return runningToLocation.getDistance(info.getLocation());
	}
	
	/**
	 * State variable containing information whether we're moving or nor.
	 */
	boolean moving = false;
	
	/**
	 * Returns true if we want to switch from the item we're running for to itemToSwitchTo.
	 * @param itemToSwitchTo
	 * @return
	 */
	public boolean wantToSwitchToItem(Item itemToSwitchTo) {
		// Switching rules: with no item target, any item is accepted. A flak cannon target is
		// never given up. Ammo is given up only for a flak cannon. Every other case keeps the
		// current target. itemToSwitchTo must be non-null when the current target is flak ammo, so
		// callers check visibility first.
		if (runningToItem == null) {
			return true;
		} else if (runningToItem.getType() == ItemType.FLAK_CANNON) {
			return false;
		} else if (runningToItem.getType() == ItemType.FLAK_CANNON_AMMO && itemToSwitchTo.getType() == ItemType.FLAK_CANNON) {
			return true;
		}
		return false;
	}

	
	public void pathEventBotStuck() {
		// we're stuck, so no target now
		stopMovement();
	}
	
	/**
	 * This instance field can use the static constant declared below it, because static fields are
	 * initialised before any instance exists.
	 */
	int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
	public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
	
	public void pathEventNavPointReached() {
		if (runningToPlayer != null) {
			// we're running to player
			updatePathToPlayerCounter--;
			// With the default of 3, the path to the player is recomputed on the third
			// PATH_ELEMENT_REACHED. If the player is not visible then, the counter keeps going
			// below zero and the check repeats at every later navpoint until runToPlayer resets
			// it.
			if (updatePathToPlayerCounter <= 0) {
				// we need to update path now
				if (runningToPlayer.isVisible()) {
					// if we can see the player; clear the target first so the path is recomputed
					Player player = runningToPlayer;
					runningToPlayer = null;
					runToPlayer(player);
				}
			}
		}
	}
	
	public void pathEventTargetReached() {
		Item item = runningToItem;
		
		// update status
		stopMovement();
		
		if (item != null) {
			// we ran for the item and got there, move onto it manually
			move.moveTo(item.getLocation());
		}
	}
	
	
	/**
	 * State variable that tells us to which item we are running, null = none.
	 */
	Item runningToItem = null;
	
	Player runningToPlayer = null;
	
	NavPoint runningToNavPoint = null;
	
	/**
	 * All state is reset together here. It is the single place that clears moving, so logic()
	 * falls through to the spawned-item and exploration choices only after arrival, a stuck event
	 * or death.
	 */
	public void stopMovement() {
		pathExecutor.stop();
		move.stopMovement();
		
		moving = false;
		runningToLocation = null;
		runningToItem = null;
		runningToPlayer = null;
		runningToNavPoint = null;
	}
	
	public void runToItem(Item item) {
		// The check compares references, so the path is recomputed only when a different object is
		// passed. Each runTo* method clears the other two targets, so at most one of
		// runningToItem, runningToPlayer and runningToNavPoint is non-null at a time.
		if (runningToItem == item) return;	// we're already running to it
		user.info("Running for item: " + item.getId().getStringId());
		moving = true;
		runningToItem = item;
		runningToPlayer = null;
		runningToNavPoint = null;
		runningToLocation = item.getLocation();
		pathExecutor.followPath(pathPlanner.computePath(item));
	}

	public void runToNavPoint(NavPoint navPoint) {
		if (runningToNavPoint == navPoint) return;	// we're already running to it
		user.info("Running to navpoint: " + navPoint.getId().getStringId());
		moving = true;
		runningToItem = null;
		runningToPlayer = null;
		runningToNavPoint = navPoint;
		runningToLocation = navPoint.getLocation();
		pathExecutor.followPath(pathPlanner.computePath(navPoint));
	}
	
	public void runToPlayer(Player player) {
		if (runningToPlayer == player) return;	// we're already running to it
		user.info("Running to player: " + player.getId().getStringId());
		moving = true;
		runningToItem = null;
		runningToPlayer = player;
		runningToNavPoint = null;
		runningToLocation = player.getLocation();
		// Restarting the chase resets the countdown, so the next recompute happens a full 3
		// navpoints later.
		updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
		pathExecutor.followPath(pathPlanner.computePath(player));
	}
	
	/**
	 * Makes the bot shoot at the given player.
	 * @param player
	 */
	public void shoot(Player player) {
		if (!canShoot()) {
			user.warning("CAN NOT SHOOT! But trying nevertheless...");
		} else {
			user.info("Shooting at: " + player.getId().getStringId());
		}
		shoot.shoot(player);
	}
	
	public void stopShooting() {
		shoot.stopShooting();
	}
	
	/**
	 * Agent's logic. This method is called once every logic iteration.
	 *
	 * Be careful - you can flood the server with too many commands, make sure you're
	 * sending commands only if the situation requires it!
	 */
	@Override
	public void logic() throws PogamutException {
		
		user.severe("---=== LOGIC ===---");
		user.info("Adrenalines:        " + info.getAdrenaline());
		user.info("Weapon:             " + weaponry.getCurrentWeapon());
		user.info("Ammo:               " + weaponry.getCurrentAmmo());
		user.info("Can see enemy:      " + (getNearestVisibleEnemy() != null));
		// Each target is printed only when its guard shows it is non-null.
		if (isRunningToItem()) user.info("Running for item:   " + runningToItem.getId().getStringId());
		if (isRunningToPlayer()) user.info("Running to enemy:   " + runningToPlayer.getId().getStringId());
		if (isRunningToNavPoint()) user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
		if (isMoving()) user.info("Distance:           " + getDistanceToTarget());
		
		// running script:
		
		// 1) can we see some lovely enemy with whom we can begin lovely affair?
		// 2) can we see a weapon that shall save our ass?
		// 3) can we see some ammo?
		// 4) can we see some adrenaline-pack?
		// 5) do we know about a spawned weapon, ammo or adrenaline?
		// 6) can we explore some new NavPoints?
		
		user.info("--- ACTION SELECTION---");
		// Branches are ordered by priority. Shooting returns at once. The visible-item branches
		// may redirect a run already under way, gated by wantToSwitchToItem. The last branch only
		// starts a run when none is active.
		if (canShoot() && canSeeEnemy()) {
			// enemy is visible and we can shoot
			if (isEnemyInShootingDistance()) {
				shoot(getNearestVisibleEnemy());
				return;
			} else {
				// toooo far away, run to it
				runToPlayer(getNearestVisibleEnemy());
			}
		} else if (!hasWeapon() && canSeeWeapon() && wantToSwitchToItem(getNearestVisibleWeapon())) {
			// we can see new weapon that we might take
			runToItem(getNearestVisibleWeapon());
		} else if (getAmmo() < 3 && canSeeAmmoOrWeapon() && wantToSwitchToItem(getNearestVisibleAmmoOrWeapon())) {
			// we can see some ammo for our weapon
			runToItem(getNearestVisibleAmmoOrWeapon());				
		} else if (canSeeAdrenaline() && wantToSwitchToItem(getNearestVisibleAdrenaline())) {
			// we can see the adrenaline
			runToItem(getNearestVisibleAdrenaline());
		} else if (!isMoving()) {
			// Spawned items are chosen from remembered world state rather than sight, so only
			// non-tabooed ones are considered.
			if (!hasWeapon() && knowSpawnedWeapon()) {
				runToItem(getNearestSpawnedWeapon());
			} else if (getAmmo() < 3 && knowSpawnedWeaponOrAmmo()) {
				runToItem(getNearestSpawnedWeaponOrAmmo());				
			} else if (knowSpawnedAdrenaline()) {
				runToItem(getNearestSpawnedAdrenaline());
			} else {
				if (knowNavPointToExplore()) {
					runToNavPoint(getNavPointToExplore());
				} else {
					// A random navpoint is the fallback once every navpoint has appeared and
					// nothing else applies. This keeps the bot moving.
					runToNavPoint(getRandomNavPoint());
				}
			}
		}

	}
	
	/////////////
	// UTILITY //
	/////////////
	
	@Override
	public void botKilled(BotKilled event) {
		// Clearing targets on death lets logic() choose anew after respawn instead of resuming an
		// old path.
		stopMovement();
		stopShooting();
	}
	
	/**
	 * Main method that creates our bot and connects to GameBots2004.
	 * @param args
	 * @throws PogamutException
	 */
    public static void main(String args[]) throws PogamutException {
        // wrapped logic for bots executions, suitable to run single bot in single JVM
        new SingleUT2004BotRunner(TelreTia.class, "TelreTia-Java").startAgent();
    }


}
