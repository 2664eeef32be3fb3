package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's weapon preferences for targets up to a distance, best first. Not the original. */
public class WeaponPrefsRange {

	private final double maxDistance;
	private final List<WeaponPref> prefs = new ArrayList<WeaponPref>();

	public WeaponPrefsRange(double maxDistance) {
		this.maxDistance = maxDistance;
	}

	public WeaponPrefsRange add(ItemType weapon, boolean primary) {
		prefs.add(new WeaponPref(weapon, primary));
		return this;
	}

	public double getMaxDistance() {
		return maxDistance;
	}

	public List<WeaponPref> getPrefs() {
		return prefs;
	}
}
