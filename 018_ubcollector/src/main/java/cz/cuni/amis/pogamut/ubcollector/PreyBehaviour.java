/*
 * Drives an item-collecting bot in UT2004 by exposing senses and actions that a SPOSH plan calls.
 * Pickup events increment four counters, and the senses compare them with fixed targets: 5 mini
 * health packs, 1 armor, 2 adrenalines and 1 weapon. knowBetter picks the nearest spawned item
 * that is still needed and stores it in better, so runToBetter must be called after it.
 * runToUnexplored wanders to random navpoints. A path-executor listener registered in
 * botInitialized marks reached navpoints as explored and clears both targets when movement ends
 * without reaching them.
 */
package cz.cuni.amis.pogamut.ubcollector;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.sposh.SPOSHAction;
import cz.cuni.amis.pogamut.sposh.SPOSHSense;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004PositionHistoryStuckDetector;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector.UT2004TimeStuckDetector;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.sposh.UT2004Behaviour;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Item collecting behaviour.
 * 
 * PROVIDES THE SENSES AND ACTIONS to be used in SPOSH.
 */
public class PreyBehaviour extends UT2004Behaviour<UT2004Bot> {

	public PreyBehaviour(String name, UT2004Bot bot) {
		super(name, bot);
		initializeBehaviour(bot);
	}

	@Override
	protected void prepareBehaviour(UT2004Bot bot) {
	}

	/**
	 * Only the four tracked categories are counted, and any other pickup is ignored.
	 */
	@EventListener(eventClass=ItemPickedUp.class)
	protected void itemPickedUp(ItemPickedUp event) {
		if (event.getType().getCategory() == ItemType.Category.ADRENALINE) {
			adrenalinesCollected++;
		} else {
			if (event.getType().getCategory() == ItemType.Category.HEALTH) {
				// Health items other than the mini health pack return here without being counted.
				if (event.getType() != ItemType.MINI_HEALTH_PACK) return;
				vialsCollected++;
			} else {
				if (event.getType().getCategory() == ItemType.Category.ARMOR) {
					armorsCollected++;
				} else {
					if (event.getType().getCategory() == ItemType.Category.WEAPON) {
						// The assault rifle and shield gun are not counted toward the weapon goal.
						if (event.getType() == ItemType.ASSAULT_RIFLE || event.getType() == ItemType.SHIELD_GUN) return;
						weaponsCollected++;
					}
				}				
			}
		}
	}

	@Override
	public void botInitialized(GameInfo info, ConfigChange currentConfig, InitedMessage init) {
		bot.getLogger().getCategory("SPOSH").setLevel(Level.ALL);
		
		// INITIALIZE COLLECTOR
		explored = new TabooSet<NavPoint>(bot);
		
		// Either stuck detector can move the executor into STUCK, which the listener below handles
		// the same way as a stop.
		pathExecutor.addStuckDetector(new UT2004TimeStuckDetector(bot, 2, 10));
		pathExecutor.addStuckDetector(new UT2004PositionHistoryStuckDetector(bot));
		pathExecutor.getState().addStrongListener(new FlagListener<IPathExecutorState>() {

			@Override
			public void flagChanged(IPathExecutorState changedValue) {
				switch(changedValue.getState()) {
				// Only exploration targets are recorded, because runToBetter sets runningTo to
				// null, so reaching an item adds nothing to the taboo set.
				case TARGET_REACHED:
					if (runningTo != null) {
						explored.add(runningTo);
					}
					break;
				// Clearing both targets makes runningToItem and isExploring false, so the next
				// plan cycle chooses a new destination.
				case STUCK:					
				case STOPPED:
				case PATH_COMPUTATION_FAILED:
					runningTo = null;
					runningFor = null;
					break;
				}
			}
			
		});		
	}

	@Override
	public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
		
	}

	@Override
	public void botKilled(BotKilled event) {
		
	}
	
	/**
	 * Only itemPickedUp changes these counters, and neither botSpawned nor botKilled resets them,
	 * so progress is kept across deaths.
	 */
	private int vialsCollected = 0;
	private int armorsCollected = 0;
	private int adrenalinesCollected = 0;
	private int weaponsCollected = 0;
	
	@SPOSHSense
	public boolean isVictory() {
		return vialsCollected >= 5 && armorsCollected >= 1 && adrenalinesCollected >= 2 && weaponsCollected >= 1;
	}
	
	@SPOSHSense
	public boolean needVial() {
		return this.vialsCollected < 5;
	}
	
	@SPOSHSense
	public boolean needArmor() {
		return this.armorsCollected < 1;
	}
	
	@SPOSHSense
	public boolean needAdrenaline() {
		return this.adrenalinesCollected < 2;
	}
	
	@SPOSHSense
	public boolean needWeapon() {
		return this.weaponsCollected < 1;
	}
	
	/**
	 * runningFor is the item currently being run to; better holds the candidate last chosen by
	 * knowBetter and is read by runToBetter.
	 */
	private Item runningFor = null;
	private Item better = null;
	
	/**
	 * Created in botInitialized, so it is null before initialization; runToUnexplored uses it to
	 * filter out navpoints that were already reached.
	 */
	TabooSet<NavPoint> explored;
	
	@SPOSHSense
	public boolean runningToItem() {
		return runningFor != null && pathExecutor.isExecuting();
	}
		
	public Item knowVial() {
		// Returns the nearest currently spawned item of that kind, or null when none is spawned.
		return DistanceUtils.getNearest(items.getSpawnedItems(ItemType.MINI_HEALTH_PACK).values(), info.getLocation());
	}
	
	public Item knowArmor() {
		return DistanceUtils.getNearest(items.getSpawnedItems(ItemType.Category.ARMOR).values(), info.getLocation());
	}
	
	public Item knowAdrenaline() {
		return DistanceUtils.getNearest(items.getSpawnedItems(ItemType.Category.ADRENALINE).values(), info.getLocation());
	}
	
	public Item knowWeapon() {
		return DistanceUtils.getNearest(items.getSpawnedItems(ItemType.Category.WEAPON).values(), info.getLocation());
	}
	
	@SPOSHSense
	public boolean knowBetter() {
		// From here on the local list named items shadows the items field; the knowX methods still
		// read the field.
		List<Item> items = new ArrayList<Item>(4);
		Item item = null;
		if (this.needVial()) {
			item = knowVial();
			if (item != null) items.add(item);
		}
		if (this.needArmor()) {
			item = knowArmor();
			if (item != null) items.add(item);
		}
		if (this.needAdrenaline()) {
			item = knowAdrenaline();
			if (item != null) items.add(item);
		}
		if (this.needWeapon()) {
			item = knowWeapon();
			if (item != null) items.add(item);
		}
		
		// Takes the nearest of up to four candidates, one for each goal that is still unmet.
		item = DistanceUtils.getNearest(items, info.getLocation());
		if (item == null) {
			return false;
		}
		// With no current item target, any candidate is accepted.
		if (runningFor == null) {
			better = item;
			return true;
		}
		double distToRunning = runningFor.getLocation().getDistance(info.getLocation());
		double distToItem = item.getLocation().getDistance(info.getLocation());
		
		// The bot switches only if the candidate is much closer: with the current item 1000 away,
		// a candidate at 700 gives 980 < 1000 and wins, while one at 720 gives 1008 and loses. If
		// the candidate is the current item itself, the comparison fails for any positive
		// distance.
		if (distToItem * 1.4 < distToRunning) {
			better = item;
			return true;
		} else {
			return false;
		}
	}
	
	@SPOSHAction
	public boolean runToBetter() {
		runningFor = better;
		// Clearing runningTo keeps the TARGET_REACHED listener from marking a navpoint as explored
		// when the item is reached.
		runningTo = null;
		pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), better));
		return true;
	}

	NavPoint runningTo = null;
	
	@SPOSHSense
	public boolean isExploring() {
		return runningTo != null && pathExecutor.isExecuting();
	}
	
	@SPOSHAction
	public boolean runToUnexplored() {
		runningFor = null;
		runningTo = null;
		// Picks a random navpoint that is not in the taboo set. When every navpoint is taboo, the
		// next step falls back to any navpoint.
		runningTo = MyCollections.getRandom(explored.filter(world.getAll(NavPoint.class).values()));
		if (runningTo == null) {
			runningTo = MyCollections.getRandom(world.getAll(NavPoint.class).values());
		}
		if (runningTo == null) {
			log.severe("NO NAVPOINT TO RUN TO");
			// Fails only when the world view knows no navpoints at all.
			return false;
		} else {
			pathExecutor.followPath(pathPlanner.computePath(info.getLocation(), runningTo));
			return true;
		}
	}
	
	@SPOSHSense
	public boolean fail() {
		log.info("fail() = false");
		return false;
	}
	
	@SPOSHSense
	public boolean succeed() {
		log.info("succeed() = true");
		return true;
	}
	
	@SPOSHAction
	public boolean doNothing() {
		log.info("doNothing()");
		// Blocks the calling thread for 50 ms and ignores any interruption.
		try {Thread.sleep(50);} catch (InterruptedException e) {}
		return true;
	}
	
	@SPOSHAction
	public boolean runMedkits() {		
		log.info("runMedkits()");
		// While a path is already running, reports success without replanning.
		if (pathExecutor.isExecuting()) return true;
		
		if (!pathExecutor.isExecuting()) {
			// Accepts any spawned health item, unlike knowVial, and falls back to a random known
			// health pickup when none is spawned.
			Item item = DistanceUtils.getNearest(items.getSpawnedItems(ItemType.Category.HEALTH).values(), info.getLocation());
			
			if (item == null) {
				log.warning("No spawned pickup known! Trying random one!");
				item = MyCollections.getRandom(items.getKnownPickups(ItemType.Category.HEALTH).values());
				if (item == null) {
					log.severe("No known health pickup pooint!");
					return false;
				}
			}
			
			// SEEMS LIKE WE CAN RUN
			pathExecutor.followPath(pathPlanner.computePath(bot, item.getLocation()));			
		}
		return true;
	}
	
	@SPOSHAction
	public boolean jump() {
		log.info("jump()");
		move.jump();
		return true;
	}
	
	/**
	 * The literal targets printed here are the same thresholds used by isVictory and the needX
	 * senses.
	 */
	public void logicBeforePlan() {
		log.info("--- LOGIC ITERATION ---");
		log.info("Adrenalines: " + adrenalinesCollected + " / " + 2);
		log.info("Armors:      " + armorsCollected + " / " + 1);
		log.info("Vials:       " + vialsCollected + " / " + 5);
		log.info("Weapons:     " + weaponsCollected + " / " + 1);
	}
	
	public void logicAfterPlan() {
		log.info("/// LOGIC END ///");
	}
		
}
