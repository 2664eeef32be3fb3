package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.impl;

import cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.AverageMeasure;
import cz.cuni.amis.pogamut.ut2004.ut2004testfw.utils.CsvReader;

/**
 * Example of a measure.
 * 
 * 
 */
public class WeaponCount extends AverageMeasure {

	private String weapon;

	@Override
	public void next(CsvReader.CsvRow row) {
		String event = null;
		String params = null;
		// Rows with an empty Event or EventParams are skipped.
		if (((event = row.getString("Event")).equals(""))
				|| (params = row.getString("EventParams...")).equals(""))
			return;
		// depending on the configured parameters, process the data
		// here only the weapon pickups (without ammo) are counted
		if (event.equals("ITEM_PICKEDUP") && params.startsWith("XWeapons")
				&& !params.contains("Ammo")) {
			// A null weapon counts every weapon pickup. Otherwise params must match the whole
			// regex, not just a substring.
			if (weapon == null || params.matches(weapon))
				modCurrent(1);
		}

	}

	@Override
	public String getDescription() {
		return "Count of pickups of the weapon " + weapon;
	}

}
