package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/**
 * Stand-in for the game framework's weapon preferences: a general list and lists by target distance, best first.
 * The preference is the first weapon of the list that the bot holds with ammo. Not the original.
 */
public class WeaponPrefs {

	private final UT2004Bot bot;
	private final Weaponry weaponry;
	private final WeaponPrefsRange general = new WeaponPrefsRange(Double.POSITIVE_INFINITY);
	private final List<WeaponPrefsRange> ranges = new ArrayList<WeaponPrefsRange>();

	public WeaponPrefs(UT2004Bot bot, Weaponry weaponry) {
		this.bot = bot;
		this.weaponry = weaponry;
	}

	public WeaponPrefs addGeneralPref(ItemType weapon, boolean primary) {
		general.add(weapon, primary);
		return this;
	}

	/** A new list for targets farther than the last range's and up to this distance. */
	public WeaponPrefsRange newPrefsRange(double maxDistance) {
		WeaponPrefsRange range = new WeaponPrefsRange(maxDistance);
		ranges.add(range);
		return range;
	}

	/** The best general weapon the bot can fire now, or null. */
	public WeaponPref getWeaponPreference() {
		return getWeaponPreference(null, new ItemType[0]);
	}

	/** The best weapon for a target there, from the list of its distance, else the general one; or null. */
	public WeaponPref getWeaponPreference(Location target) {
		return getWeaponPreference(target, new ItemType[0]);
	}

	/** As above, leaving out the forbidden weapons. */
	public WeaponPref getWeaponPreference(Location target, ItemType... forbidden) {
		if (target != null) {
			double distance = bot.getLocation().getDistance(target);
			for (WeaponPrefsRange range : ranges) {
				if (distance > range.getMaxDistance()) continue;
				WeaponPref pref = firstLoaded(range, forbidden);
				if (pref != null) return pref;
				break;
			}
		}
		return firstLoaded(general, forbidden);
	}

	private WeaponPref firstLoaded(WeaponPrefsRange range, ItemType[] forbidden) {
		for (WeaponPref pref : range.getPrefs())
			if (weaponry.hasWeapon(pref.getWeapon()) && weaponry.getAmmo(pref.getWeapon()) > 0 && !Arrays.asList(forbidden).contains(pref.getWeapon())) return pref;
		return null;
	}
}
