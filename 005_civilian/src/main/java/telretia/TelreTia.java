/*
 * Drives a UT2004 bot that collects a weapon, its ammo and adrenaline packs, explores the map and
 * fights visible enemies. World-view listeners fill per-type item lists and link items with their
 * nearest navpoints. They also keep taboo sets of navpoints already seen and of items recently
 * taken or seen missing, so the spawned-item getters only offer items believed present. logic()
 * runs a fixed priority chain over these queries on each tick and starts at most one action:
 * shooting, or a run through one of the runTo methods. Those methods and the path-executor
 * callbacks share the running-to fields, which stopMovement clears so the next tick can pick a
 * fresh target.
 */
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

public class TelreTia extends UT2004BotModuleController {
	
	/**
	 * Expiry passed to tabooAdrenalines when an adrenaline pack is picked up; packs that
	 * eventEndMessage finds missing get ITEM_RESPAWN_TIME instead.
	 */
	public static final int ADRENALINE_RESPAWN_TIME = 60;
	/**
	 * Expiry for tabooItems entries after a pickup. It is also used for every item that
	 * eventEndMessage finds absent from its visible navpoint, adrenaline included.
	 */
	public static final int ITEM_RESPAWN_TIME = 20;
	/**
	 * Starting value of updatePathToPlayerCounter. While chasing a player, the path is recomputed
	 * once this many path elements have been reached and the player is visible.
	 */
	public static final int UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED = 3;
	/**
	 * Strict upper bound on enemy distance for shooting in logic(); at 500 or more the bot runs to
	 * the enemy instead.
	 */
	public static final double SHOOTING_DISTANCE = 500;
	
	/**
	 * Navpoints that have appeared in view, added without expiry. Filtering by this set therefore
	 * leaves only navpoints never yet seen, which is what getNavPointToExplore picks from.
	 */
	TabooSet<NavPoint> seenNavs;

	/**
	 * Non-dropped adrenaline packs in first-encounter order; getNearestSpawnedAdrenaline picks
	 * from this list minus tabooAdrenalines.
	 */
	List<Item> adrenalines = new ArrayList<Item>();
	
	/**
	 * Adrenaline packs believed absent, either picked up or seen missing, each kept for a limited
	 * time.
	 */
	TabooSet<Item> tabooAdrenalines;
	
	/**
	 * Non-dropped flak cannons encountered; read only by knowWeaponSpawningPoint.
	 */
	List<Item> flakCannons = new ArrayList<Item>();
	
	/**
	 * Non-adrenaline items believed absent; the spawned weapon and ammo getters skip anything in
	 * it.
	 */
	TabooSet<Item> tabooItems;
	
	/**
	 * Non-dropped flak cannon ammo encountered; read only by knowAmmoSpawningPoint.
	 */
	List<Item> flakCannonAmmos = new ArrayList<Item>();
	
	@Override
	public void prepareBot(UT2004Bot bot) {
		// The taboo sets are created here, before any world event can reach the listeners that
		// fill them.
		seenNavs = new TabooSet<NavPoint>(bot);
		tabooAdrenalines = new TabooSet<Item>(bot);
		tabooItems = new TabooSet<Item>(bot);
		
		// When this detector reports the bot stuck, the listener below calls pathEventBotStuck.
		pathExecutor.addStuckDetector(new StupidStuckDetector(world, 3.0));
		
		// Routes path executor events to the path-event handlers: final target reached,
		// intermediate path element reached, or stuck. Other event types are ignored.
		pathExecutor.addPathListener(new PathExecutorListener() {
			
			@Override
			public void onEvent(PathEventType eventType) {
				switch (eventType) {
				case TARGET_REACHED:
					pathEventTargetReached();
					break;

				case PATH_ELEMENT_REACHED:
					pathEventNavPointReached();
					break;

				case BOT_STUCKED:
					pathEventBotStuck();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public Initialize getInitializeCommand() {
		// Sets the name the bot joins the game with.
		return new Initialize().setName("TelreTia");
	}

	/**
	 * Nothing to do here; movement state is reset through stopMovement, for instance in botKilled.
	 */
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
	}

	@Override
	public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
	}
	
	/**
	 * On first encounter, links each non-dropped item with the nearest navpoint in both
	 * directions, so eventEndMessage can later find it through nav.getItem(). Flak cannons, their
	 * ammo and adrenaline packs are also filed into their lists; items of other types are linked
	 * but not listed.
	 */
	@ObjectClassEventListener(eventClass = WorldObjectFirstEncounteredEvent.class, objectClass = Item.class)
	public void eventItemEncountered(WorldObjectFirstEncounteredEvent<Item> event) {
		if (event.getObject().isDropped()) {
			// DROPPED ITEM
			return;
		}
		// Nearest by straight-line distance over every known navpoint, visible or not.
		NavPoint nav = DistanceUtils.getNearest(world.getAll(NavPoint.class).values(), event.getObject());
		nav.setItem(event.getObject());
		event.getObject().setNavPoint(nav);
		if (event.getObject().getType() == ItemType.ADRENALINE_PACK) {
			user.info("Adrenaline encountered: "+event.getObject().getId());
			adrenalines.add(event.getObject());
		} else if (event.getObject().getType() == ItemType.FLAK_CANNON) {
			user.info("Flak cannon encountered: "+event.getObject().getId());
			flakCannons.add(event.getObject());
		} else if (event.getObject().getType() == ItemType.FLAK_CANNON_AMMO) {
			user.info("Ammo encountered: "+event.getObject().getId());
			flakCannonAmmos.add(event.getObject());
		}
		
	}
	
	/**
	 * Any navpoint that comes into view is marked as seen, which removes it from the exploration
	 * candidates.
	 */
	@ObjectClassEventListener(eventClass = WorldObjectAppearedEvent.class, objectClass = NavPoint.class)
	public void eventNavPointAppeared(WorldObjectAppearedEvent<NavPoint> event) {
		seenNavs.add(event.getObject());
	}
	
	/**
	 * Puts the picked-up item on a taboo list so the spawned-item getters skip it until its expiry
	 * passes: ADRENALINE_RESPAWN_TIME for adrenaline, ITEM_RESPAWN_TIME for everything else.
	 * Picking up a flak cannon also switches to it.
	 */
	@EventListener(eventClass = ItemPickedUp.class)
	public void eventItemPickedUp(ItemPickedUp event) {
		if (event.getType() == ItemType.ADRENALINE_PACK) {
			user.info("Adrenaline picked up!");
			tabooAdrenalines.add(getItem(event.getId()), ADRENALINE_RESPAWN_TIME);
		} else {
			tabooItems.add(getItem(event.getId()), ITEM_RESPAWN_TIME);
			if (event.getType() == ItemType.FLAK_CANNON) {
				user.info("Flak cannon picked up.");
				weaponry.changeWeapon(ItemType.FLAK_CANNON);
			} else if (event.getType() == ItemType.FLAK_CANNON_AMMO) {
				user.info("Ammo picked up!");
			}
			// A dropped item is added again here without an expiry time, which keeps it taboo
			// beyond ITEM_RESPAWN_TIME.
			Item pickedupItem = world.getAll(Item.class).get(event.getId());
			if (pickedupItem != null && pickedupItem.isDropped()) tabooItems.add(pickedupItem);
		}
	}
	
	/**
	 * After each batch of world updates, checks every visible navpoint that has an item linked to
	 * it. If that item is not among the visible items, it is taken to be absent and made taboo for
	 * ITEM_RESPAWN_TIME.
	 */
	@EventListener(eventClass = EndMessage.class)
	public void eventEndMessage(EndMessage event) {
		for (NavPoint nav : world.getAllVisible(NavPoint.class).values()) {
			if (nav.getItem() == null) continue;
			// The item is in view where expected, so it is present and nothing is recorded.
			if (world.getAllVisible(Item.class).containsKey(nav.getItem())) continue;
			Item item = nav.getItemInstance();
			// A navpoint with an item id but no item instance is skipped.
			if (item == null) continue;
			// Items already taboo are left as they are rather than added again.
			if (tabooItems.isTaboo(item) || tabooAdrenalines.isTaboo(item)) continue;
			if (item.getType() == ItemType.ADRENALINE_PACK) {
				// Adrenaline packs go to their own set so getNearestSpawnedAdrenaline also skips
				// them, but with ITEM_RESPAWN_TIME rather than ADRENALINE_RESPAWN_TIME.
				tabooAdrenalines.add(item, ITEM_RESPAWN_TIME);
			} else {
				tabooItems.add(item, ITEM_RESPAWN_TIME);
			}
		}
	}
	
	@EventListener(eventClass = PlayerKilled.class)
	public void eventPlayerKilled(PlayerKilled event) {
		// Any player's death stops firing, whoever was killed; logic() picks a new enemy or task
		// on its next run.
		user.info("EmoHawk killed!");
		stopShooting();
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * BOOLS ----------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */
	
	public boolean knowNavPointToExplore() {
		// Calls getNavPointToExplore, so its lookup and log line run here and again when logic()
		// fetches the navpoint.
		if (getNavPointToExplore() != null) return true;
		return false;
	}
	
	/**
	 * Does bot know where an adrenaline spawning point is?
	 * @return
	 */
	
	public boolean knowAdrenalineSpawningPoint() {
		if (adrenalines.size() > 0) return true;
		return false;
	}
	
	/**
	 * Does bot know where a weapon spawning point is?
	 * @return
	 */
	
	public boolean knowWeaponSpawningPoint() {
		if (flakCannons.size() > 0) return true;
		return false;
	}
	
	/**
	 * Does bot know where an ammo spawning point is?
	 * @return
	 */
	
	public boolean knowAmmoSpawningPoint() {
		if (flakCannonAmmos.size() > 0) return true;
		return false;
	}
	
	/**
	 * Does bot know where a weapon or ammo spawning point is?
	 * @return
	 */
	
	public boolean knowWeaponOrAmmoSpawningPoint() {
		if (knowWeaponSpawningPoint() || knowAmmoSpawningPoint()) return true;
		return false;
	}
	
	/**
	 * Does bot know where a weapon spawned?
	 * @return
	 */
	
	public boolean knowSpawnedWeapon() {
		// Unlike the visible checks, the spawned checks search all known items, so any weapon type
		// counts, not only the flak cannon.
		if (getNearestSpawnedWeapon() != null) return true;
		return false;
	}
	
	/**
	 * Does bot know where an adrenaline spawned?
	 * @return
	 */
	
	public boolean knowSpawnedAdrenaline() {
		if (getNearestSpawnedAdrenaline() != null) return true;
		return false;
	}
	
	/**
	 * Does bot know where an ammo spawned?
	 * @return
	 */
	
	public boolean knowSpawnedAmmo() {
		if (getNearestSpawnedAmmo() != null) return true;
		return false;
	}
	
	/**
	 * Does bot know where a weapon or an ammo spawned?
	 * @return
	 */
	
	public boolean knowSpawnedWeaponOrAmmo() {
		if (knowSpawnedWeapon() || knowSpawnedAmmo()) return true;
		return false;
	}
	
	/**
	 * Can bot see an adrenaline?
	 * @return
	 */
	
	public boolean canSeeAdrenaline() {
		// The visible checks ignore the taboo sets; an item in view is treated as present.
		if (getNearestVisibleAdrenaline() != null) return true;
		return false;
	}
	
	/**
	 * Can bot see a weapon?
	 * @return
	 */
	
	public boolean canSeeWeapon() {
		if (getNearestVisibleWeapon() != null) return true;
		return false;
	}
	
	/**
	 * Can bot see an ammo?
	 * @return
	 */
	
	public boolean canSeeAmmo() {
		if (getNearestVisibleAmmo() != null) return true;
		return false;
	}
	
	/**
	 * Can bot see a weapon or ammo?
	 * @return
	 */
	
	public boolean canSeeAmmoOrWeapon() {
		if (canSeeWeapon() || canSeeAmmo()) return true;
		return false;
	}
	
	/**
	 * Can bot see an enemy?
	 * @return
	 */
	
	public boolean canSeeEnemy() {
		if (getNearestVisibleEnemy() != null) return true;
		return false;
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * GETTERS ----------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */	
	
	/**
	 * Get a random navpoint.
	 * @return
	 */
	
	public NavPoint getRandomNavPoint() {
		// Uniform pick over all known navpoints; logic() falls back to it once every navpoint has
		// been seen.
		return MyCollections.getRandom(world.getAll(NavPoint.class).values());
	}
	
	/**
	 * Get a nearest navpoint (may be visible or not visible).
	 * @return
	 */
	
	public NavPoint getNearestNavPoint() {
		return info.getNearestNavPoint();
	}

	/**
	 * Get a nearest navpoint that has not been seen yet.
	 * @return
	 */
	
	public NavPoint getNavPointToExplore() {
		// seenNavs.filter keeps only navpoints not in the set, so the result is the nearest
		// never-seen navpoint, or null once all have appeared in view.
		NavPoint nav = DistanceUtils.getNearest(seenNavs.filter(world.getAll(NavPoint.class).values()), info.getLocation());
		if (nav != null)
			user.info("navpoint to explore: " + nav.getId().getStringId());
		else
			user.info("navpoint to explore: NULL");
		return nav;
	}
	
	/**
	 * Get a nearest visible navpoint.
	 * @return
	 */
	
	public NavPoint getNearestVisibleNavPoint() {
		return info.getNearestVisibleNavPoint();
	}
	
	/**
	 * Get a nearest visible adrenaline.
	 * @return
	 */
	
	public Item getNearestVisibleAdrenaline() {
		// Nearest by straight-line distance among currently visible items of type ADRENALINE_PACK;
		// null when none is visible.
		final Item nearestVisibleAdrenaline = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				if (object.getType() == ItemType.ADRENALINE_PACK) return true;
				return false;
			}
		});
		if (nearestVisibleAdrenaline != null)
			user.info("nearest visible adrenaline: " + nearestVisibleAdrenaline.getId().getStringId());
		else
			user.info("nearest visible adrenaline: NULL");
		return nearestVisibleAdrenaline;
	}
	
	/**
	 * Get a nearest visible weapon.
	 * @return
	 */
	
	public Item getNearestVisibleWeapon() {
		final Item nearestVisibleWeapon = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				// Matches the whole weapon category, not just the flak cannon.
				if (object.getType().getCategory() == ItemType.Category.WEAPON) return true;
				return false;
			}
		});
		if (nearestVisibleWeapon != null)
			user.info("nearest visible weapon: " + nearestVisibleWeapon.getId().getStringId());
		else
			user.info("nearest visible weapon: NULL");
		return nearestVisibleWeapon;
	}
	
	/**
	 * Get a nearest visible ammo.
	 * @return
	 */
	
	public Item getNearestVisibleAmmo() {
		final Item nearestVisibleAmmo = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				if (object.getType().getCategory() == ItemType.Category.AMMO) return true;
				return false;
			}
		});
		if (nearestVisibleAmmo != null)
			user.info("nearest visible ammo: " + nearestVisibleAmmo.getId().getStringId());
		else
			user.info("nearest visible ammo: NULL");
		return nearestVisibleAmmo;
	}
	
	/**
	 * Get a nearest visible ammo or weapon.
	 * @return
	 */
	
	public Item getNearestVisibleAmmoOrWeapon() {
		final Item nearestVisibleAmmoOrWeapon = DistanceUtils.getNearestFiltered(world.getAllVisible(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				// One search over both categories, so the closer of the two wins. For example,
				// ammo 300 away beats a weapon 400 away.
				if (object.getType().getCategory() == ItemType.Category.AMMO ||
						object.getType().getCategory() == ItemType.Category.WEAPON) return true;
				return false;
			}
		});
		if (nearestVisibleAmmoOrWeapon != null)
			user.info("nearest visible weapon or ammo: " + nearestVisibleAmmoOrWeapon.getId().getStringId());
		else
			user.info("nearest visible weapon or ammo: NULL");
		return nearestVisibleAmmoOrWeapon;
	}
	
	/**
	 * Get a nearest visible enemy.
	 * @return
	 */
	
	public Player getNearestVisibleEnemy() {
		return players.getNearestVisibleEnemy();
	}
	
	/**
	 * Get a nearest spawned adrenaline (not on taboo list).
	 * @return
	 */
	
	public Item getNearestSpawnedAdrenaline() {
		// Only packs first met as non-dropped are candidates, minus those currently in
		// tabooAdrenalines.
		Item nearestSpawnedAdrenaline = DistanceUtils.getNearest(tabooAdrenalines.filter(adrenalines), info.getLocation());
		if (nearestSpawnedAdrenaline != null)
			user.info("nearest spawned adrenaline: " + nearestSpawnedAdrenaline.getId().getStringId());
		else
			user.info("nearest spawned adrenaline: NULL");
		return nearestSpawnedAdrenaline;
	}
	
	/**
	 * Get a nearest spawned weapon (not on taboo list).
	 * @return
	 */
	
	public Item getNearestSpawnedWeapon() {
		// Searches all known items rather than the flakCannons list, so dropped weapons and other
		// weapon types qualify as long as they are not in tabooItems.
		final Item nearestSpawnedWeapon = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				if (object.getType().getCategory() == ItemType.Category.WEAPON && !tabooItems.isTaboo(object)) return true;
				return false;
			}
		});
		if (nearestSpawnedWeapon != null)
			user.info("nearest spawned weapon: " + nearestSpawnedWeapon.getId().getStringId());
		else
			user.info("nearest spawned weapon: NULL");
		return nearestSpawnedWeapon;
	}
	
	/**
	 * Get a nearest spawned ammo (not on taboo list).
	 * @return
	 */
	
	public Item getNearestSpawnedAmmo() {
		// Same search as getNearestSpawnedWeapon, restricted to the ammo category.
		final Item nearestSpawnedAmmo = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				if (object.getType().getCategory() == ItemType.Category.AMMO && !tabooItems.isTaboo(object)) return true;
				return false;
			}
		});
		if (nearestSpawnedAmmo != null)
			user.info("nearest spawned ammo: " + nearestSpawnedAmmo.getId().getStringId());
		else
			user.info("nearest spawned ammo: NULL");
		return nearestSpawnedAmmo;
	}
	
	/**
	 * Get a nearest spawned ammo or weapon (not on taboo list).
	 * @return
	 */
	
	public Item getNearestSpawnedWeaponOrAmmo() {
		final Item nearestSpawnedWeaponOrAmmo = DistanceUtils.getNearestFiltered(world.getAll(Item.class).values(), info.getLocation(), new IFilter<Item>() {

			@Override
			public boolean isAccepted(Item object) {
				// Rejects by category first, then by taboo status; the items left compete on
				// distance.
				if (!(object.getType().getCategory() == ItemType.Category.AMMO ||
						object.getType().getCategory() == ItemType.Category.WEAPON)) return false;
				if (tabooItems.isTaboo(object)) return false;
				return true;
			}
		});
		if (nearestSpawnedWeaponOrAmmo != null)
			user.info("nearest spawned weapon or ammo: " + nearestSpawnedWeaponOrAmmo.getId().getStringId());
		else 
			user.info("nearest spawned weapon or ammo: NULL");
		return nearestSpawnedWeaponOrAmmo;
	}
	
	/**
	 * Get an item by Id.
	 * @return
	 */
	
	public Item getItem(UnrealId id) {
		// Returns null when the id is not in the world view's item map; eventItemPickedUp passes
		// the result straight to the taboo sets.
		return world.getAll(Item.class).get(id);
	}
	
	/**
	 * Get current weapon.
	 * @return
	 */
	
	public Weapon getWeapon() {
		return weaponry.getCurrentWeapon();
	}
	
	/**
	 * Does bot have any weapon?
	 * @return
	 */
	
	public boolean hasWeapon() {
		// A null current weapon counts as holding no weapon.
		if (getWeapon() != null) return true;
		return false;
	}
	
	/**
	 * Get Ammo.
	 * @return
	 */
	
	public int getAmmo() {
		// Counts flak cannon ammo only, whatever weapon is held; logic() compares it with 3 to
		// decide whether to look for ammo.
		return weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO);
	}
	
	/**
	 * Does bot have any ammo?
	 * @return
	 */
	
	public boolean hasAmmo() {
		if (weaponry.getAmmo(ItemType.FLAK_CANNON_AMMO) > 0) return true;
		return false;
	}
	
	/**
	 * Can bot shoot?
	 * @return
	 */
	
	public boolean canShoot() {
		// Requires a current weapon and flak ammo. logic() engages an enemy only when this holds,
		// while shoot() fires even when it does not.
		if (hasWeapon() && hasAmmo()) return true;
		return false;
	}
	
	/**
	 * Get distance to nearest visible enemy
	 * @return
	 */
	
	public double getDistanceToNearestVisibleEnemy() {
		Player enemy = getNearestVisibleEnemy();
		// Double.MAX_VALUE when no enemy is visible, so isEnemyInShootingDistance then returns
		// false.
		return enemy == null ? Double.MAX_VALUE : enemy.getLocation().getDistance(info.getLocation());
	}
	
	/**
	 * Is nearest visible enemy in shooting distance?
	 * @return
	 */
	
	public boolean isEnemyInShootingDistance() {
		if (getDistanceToNearestVisibleEnemy() < SHOOTING_DISTANCE) return true;
		return false;
	}
	
	/**
	 * Get adrenaline.
	 * @return
	 */
	
	public int getAdrenaline() {
		return info.getAdrenaline();
	}
	
	/**
	 * Is bot shooting?
	 * @return
	 */
	
	public boolean isShooting() {
		return info.isShooting();
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * MOVEMENT --------------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */	
	
	/**
	 * Is bot moving?
	 * @return
	 */
	
	public boolean isMoving() {
		// Set by each runTo method and cleared by stopMovement, which pathEventTargetReached and
		// pathEventBotStuck both call.
		return moving;
	}
	
	/**
	 * Is bot running to some item?
	 * @return
	 */
	
	public boolean isRunningToItem() {
		// Also requires moving, unlike the player and navpoint checks, which test only their
		// target field.
		if (isMoving() && runningToItem != null) return true;
		return false;
	}
	
	/**
	 * Is bot running to some player?
	 * @return
	 */
	
	public boolean isRunningToPlayer() {
		if (runningToPlayer != null) return true;
		return false;
	}
	
	/**
	 * Is bot running to some navpoint?
	 * @return
	 */
	
	public boolean isRunningToNavPoint() {
		if (runningToNavPoint != null) return true;
		return false;
	}
	
	/**
	 * Get distance to target
	 * @return
	 */
	
	public double getDistanceToTarget() {
		// Double.MAX_VALUE when no run is active. The target location is stored by the runTo
		// methods and cleared by stopMovement.
		if (runningToLocation == null) return Double.MAX_VALUE;
		return runningToLocation.getDistance(info.getLocation());
	}
	
	/**
	 * Would bot like to switch from current moving destination to a new item?
	 * @param itemToSwitchTo
	 * @return
	 */
	
	public boolean wantToSwitchToItem(Item itemToSwitchTo) {
		// Decides whether logic() may abandon the current item target. A flak cannon target is
		// never abandoned, flak ammo only for a flak cannon, and any other item never. Example:
		// running to FLAK_CANNON_AMMO and seeing FLAK_CANNON returns true; running to an
		// adrenaline pack and seeing a weapon returns false. With no item target, including while
		// running to a player or navpoint, it returns true.
		if (runningToItem == null) return true; // I am not running to anything, go do it.
		if (runningToItem.getType() == ItemType.FLAK_CANNON) return false; // I would never switch from weapon
		if (runningToItem.getType() == ItemType.FLAK_CANNON_AMMO) {
			if (itemToSwitchTo.getType() == ItemType.FLAK_CANNON) return true; // If I am running to ammo and spot a weapon, switch to it.
			return false; // Else, let's stick with the ammo.
		}
		return false; // Otherwise stick with the current item.
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * PATH EVENTS ----------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */	
	
	public void pathEventBotStuck() {
		// Clearing all targets leaves moving false, so the next logic() run chooses a fresh
		// destination.
		stopMovement();
	}
		
	/**
	 * Counts down the path elements reached during a chase; runToPlayer resets it.
	 */
	int updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;

	/**
	 * Trace: runToPlayer sets the counter to 3. After three reached path elements it is 0 and, if
	 * the player is visible, the path is recomputed from the current position. If the player is
	 * not visible the counter keeps falling, and the recompute happens at the first later path
	 * element where the player is visible.
	 */
	public void pathEventNavPointReached() {
		if (runningToPlayer != null) {
			updatePathToPlayerCounter--;
			if (updatePathToPlayerCounter <= 0 && runningToPlayer.isVisible()) { // update path to player every UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED 
				Player player = runningToPlayer;
				runningToPlayer = null; // forget the current target so the path gets recomputed
				// Without the nulling just above, runToPlayer would return early for the same
				// player; it also resets the counter.
				runToPlayer(player);
			}
		}
	}
	
	public void pathEventTargetReached() {
		// Read before stopMovement clears runningToItem.
		Item item = runningToItem;
		// After this, moving is false, so logic() may replace the direct move below with a new
		// choice on its next run.
		stopMovement();
		if (item != null) move.moveTo(item.getLocation()); // the item is spawned, run there directly, not thru navpoint.
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * ACTIONS ----------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */
	
	Location runningToLocation = null;
	boolean moving = false;
	Item runningToItem = null;
	Player runningToPlayer = null;
	NavPoint runningToNavPoint = null;
	
	/**
	 * Stop movement
	 */
	
	public void stopMovement() {
		// Stops both the path executor and any direct movement, such as the one started in
		// pathEventTargetReached. Then clears every target field so all isRunningTo checks report
		// false.
		pathExecutor.stop();
		move.stopMovement();
		moving = false;
		runningToLocation = null;
		runningToItem = null;
		runningToPlayer = null;
		runningToNavPoint = null;
	}

	/**
	 * Run to item through navigation.
	 * @param item
	 */
	
	public void runToItem(Item item) {
		// Asking for the same item again does nothing, so logic() calling this on every tick does
		// not replan the path. A different item replaces any current target.
		if (runningToItem == item) return;
		user.info("Running for item: " + item.getId().getStringId());
		moving = true;
		runningToItem = item;
		runningToPlayer = null;
		runningToNavPoint = null;
		runningToLocation = item.getLocation();
		// Plans a path to the item and hands it to the path executor, whose events come back
		// through the listener registered in prepareBot.
		pathExecutor.followPath(pathPlanner.computePath(item));
	}
	
	/**
	 * Run to navpoint through navigation.
	 * @param navPoint
	 */
	
	public void runToNavPoint(NavPoint navPoint) {
		// Same identity check as runToItem, so repeated calls for one navpoint keep the running
		// path.
		if (runningToNavPoint == navPoint) return;
		user.info("Running to navpoint: " + navPoint.getId().getStringId());
		moving = true;
		runningToItem = null;
		runningToPlayer = null;
		runningToNavPoint = navPoint;
		runningToLocation = navPoint.getLocation();
		pathExecutor.followPath(pathPlanner.computePath(navPoint));
	}
	
	/**
	 * Run to player through navigation.
	 * @param player
	 */
	
	public void runToPlayer(Player player) {
		if (runningToPlayer == player) return;
		user.info("Running to player: " + player.getId().getStringId());
		moving = true;
		runningToItem = null;
		runningToPlayer = player;
		runningToNavPoint = null;
		runningToLocation = player.getLocation();
		// Restarts the countdown used by pathEventNavPointReached for the new chase.
		updatePathToPlayerCounter = UPDATE_PATH_TO_PLAYER_AFTER_N_NAVPOINTS_REACHED;
		pathExecutor.followPath(pathPlanner.computePath(player));
	}
	
	/**
	 * Shoot at some player
	 * @param player
	 */
	
	public void shoot(Player player) {
		// Fires even without a weapon or ammo; only the log level differs.
		if (!canShoot()) user.warning("CAN NOT SHOOT! But trying nevertheless..."); 
		else {
			user.info("Shooting at: " + player.getId().getStringId());
		}
		shoot.shoot(player);
	}
	
	/**
	 * Stop shooting
	 */
	
	public void stopShooting() {
		shoot.stopShooting();
	}
	
	/**
	 * -------------------------------------------------------------------------------------------------------------------
	 * LOGIC ----------------------------------------------------------------------------
	 * -------------------------------------------------------------------------------------------------------------------
	 */
	
	@Override
	public void logic() throws PogamutException {
        // Logs state first; these lines have no effect on the choice below.
        user.severe("---=== LOGIC ===---");
        user.info("Adrenalines:        " + info.getAdrenaline());
        user.info("Weapon:             " + weaponry.getCurrentWeapon());
        user.info("Ammo:               " + weaponry.getCurrentAmmo());
        user.info("Can see enemy:      " + (getNearestVisibleEnemy() != null));
        if (isRunningToItem()) user.info("Running for item:   " + runningToItem.getId().getStringId());
        if (isRunningToPlayer()) user.info("Running to enemy:   " + runningToPlayer.getId().getStringId());
		if (isRunningToNavPoint()) user.info("Running to navpoint: " + runningToNavPoint.getId().getStringId());
        if (isMoving()) user.info("Distance:           " + getDistanceToTarget());
        user.info("--- ACTION SELECTION---");
        
        // highest priority -- can shoot and sees enemy

        if (canShoot() && canSeeEnemy()) {
			// A near enemy is shot, and one at SHOOTING_DISTANCE or farther is chased. Chasing
			// does not call stopShooting, so firing already in progress continues.
			if (isEnemyInShootingDistance()) { // he's close
				shoot(getNearestVisibleEnemy());
				return;
			} else { // he's far
				runToPlayer(getNearestVisibleEnemy());
				return;
			}		
        } else {
		// The branches for visible items run even while moving. Each is gated by
		// wantToSwitchToItem, so a current pickup run is only abandoned to swap flak ammo for a
		// flak cannon.
		if (!hasWeapon() && canSeeWeapon() && wantToSwitchToItem(getNearestVisibleWeapon())) { // get weapon
			runToItem(getNearestVisibleWeapon());
			return;
		} else if (getAmmo() < 3 && canSeeAmmoOrWeapon() && wantToSwitchToItem(getNearestVisibleAmmoOrWeapon())) { // get ammo
			runToItem(getNearestVisibleAmmoOrWeapon());
			return;
		} else if (canSeeAdrenaline() && wantToSwitchToItem(getNearestVisibleAdrenaline())){ // get adren
			runToItem(getNearestVisibleAdrenaline());
			return;
		} else if (!isMoving()) { // not moving
			if (!hasWeapon() && knowSpawnedWeapon()) { // get weapon
				runToItem(getNearestSpawnedWeapon());
				return;
			} else if (getAmmo() < 3 && knowSpawnedWeaponOrAmmo()) { // get ammo
				runToItem(getNearestSpawnedWeaponOrAmmo());
				return;
			} else if (knowSpawnedAdrenaline()) { // get adren
				runToItem(getNearestSpawnedAdrenaline());
				return;
			} else { // explore
				// Explores the nearest unseen navpoint; once all have been seen, a random one is
				// used.
				if (knowNavPointToExplore()) {
					runToNavPoint(getNavPointToExplore());
					return;
				} else {
					runToNavPoint(getRandomNavPoint());
					return;
				}
			}
		}
        }
	}	
		
	@Override
	public void botKilled(BotKilled event) {
		// Drops all movement targets and stops firing, so the next life starts from an idle state.
		stopMovement();
		stopShooting();
	}

	public static void main(String[] args) throws PogamutException {
		// Starts one instance of this bot, named after the class's simple name.
		new SingleUT2004BotRunner(TelreTia.class, TelreTia.class.getSimpleName()).startAgent();
	}

}
