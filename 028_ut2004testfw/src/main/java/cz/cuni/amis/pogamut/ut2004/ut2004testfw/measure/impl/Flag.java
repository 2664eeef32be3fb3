package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.impl;

import cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure.MaximumMeasure;
import cz.cuni.amis.pogamut.ut2004.ut2004testfw.utils.CsvReader;

/**
 * Example of a measure.
 * 
 * 
 */
public class Flag extends MaximumMeasure {

	/**
	 * Team that needs to carry out the event.
	 */
	private String team;

	/**
	 * Event to be counted. Use DROP, PICKUP, or CAPTURE, all limited to the
	 * chosen team.
	 */
	private String event;

	/**
	 * Counts rows whose Event equals FLAG_ plus the uppercased event, so a configured value like
	 * capture matches FLAG_CAPTURE.
	 */
	@Override
	public void next(CsvReader.CsvRow row) {
		String eventType = null;
		String params = null;
		// Rows with an empty Event or EventParams are skipped. EventParams must equal team
		// exactly.
		if (((eventType = row.getString("Event")).equals(""))
				|| (params = row.getString("EventParams...")).equals(""))
			return;
		// depending on the configured parameters, process the data
		// here only the configured flag events of the chosen team are counted
		if (eventType.equals("FLAG_" + event.toUpperCase())
				&& params.equals(team))
			modCurrent(1);
	}

	@Override
	public String getDescription() {
		return "A measure that counts the number of flag drops, pickups and captures.";
	}

}
