package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.impl;

import cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.AverageMeasure;
import cz.cuni.amis.pogamut.ut2004.ut2004testfw.utils.CsvReader;

/**
 * Example of a measure.
 * 
 * 
 */
public class FragCount extends AverageMeasure {

	@Override
	public void next(CsvReader.CsvRow row) {
		String event = null;
		// Rows with an empty Event are skipped; each PLAYER_KILLED row adds one to this match.
		if (((event = row.getString("Event")).equals("")))
			return;
		// depending on the configured parameters, process the data
		// here only the number of PLAYER_KILLED events is counted
		if (event.equals("PLAYER_KILLED"))
			modCurrent(1);
	}

	@Override
	public String getDescription() {
		return "An average number of frags in match.";
	}

}
