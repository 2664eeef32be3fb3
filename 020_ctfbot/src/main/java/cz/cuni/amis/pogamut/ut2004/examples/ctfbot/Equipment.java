package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Arms the bot before it goes for the flags: it runs for the nearest weapon it lacks until it
 * holds one that the combat preferences put before the assault rifle it spawns with, or until no
 * weapon it lacks lies in the map.
 */
public class Equipment extends AbstractModule {

	/**
	 * Set while a path to a weapon is being followed; cleared on arrival and by reset.
	 */
	private boolean running = false;

	public Equipment(CTFBot bot) {
		super(bot);
	}

	/**
	 * Forgets the weapon being run for, so the next findWeapons chooses again.
	 */
	public void reset() {
		running = false;
	}

	public boolean isArmed() {
		WeaponPref best = bot.getWeaponPrefs().getWeaponPreference();
		if (best != null && best.getWeapon() != UT2004ItemType.ASSAULT_RIFLE) {
			return true;
		}
		return getMissingWeapon() == null;
	}

	/**
	 * Plans a path to the nearest weapon the bot lacks, unless it already runs for one.
	 */
	public void findWeapons() {
		if (running) {
			return;
		}
		Item weapon = getMissingWeapon();
		if (weapon == null) {
			return;
		}
		log.info("[Equipment] Running for " + weapon.getType());
		NavPoint current = DistanceUtils.getNearest(getWorld().getAll(NavPoint.class).values(), bot.getInfo().getLocation());
		bot.getPathExecutor().followPath(bot.fwMap.computePath(current, weapon.getNavPoint()));
		running = true;
	}

	/**
	 * The weapon's navpoint was reached (and the weapon picked up, if it was there).
	 */
	public void targetReached() {
		running = false;
	}

	/**
	 * The nearest weapon lying at its place (as last seen) that the bot doesn't hold, or null.
	 */
	private Item getMissingWeapon() {
		List<Item> missing = new ArrayList<Item>();
		for (Item item : getWorld().getAll(Item.class).values()) {
			if (item.getType().getCategory() == ItemType.Category.WEAPON && item.isSpawned()
					&& !bot.getWeaponry().hasWeapon(item.getType())) {
				missing.add(item);
			}
		}
		return DistanceUtils.getNearest(missing, bot.getInfo().getLocation());
	}

}
