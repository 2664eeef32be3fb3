package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure;

import cz.cuni.amis.pogamut.ut2004.ut2004testfw.utils.CsvReader;

public interface IMeasure {

	/**
	 * Sets the default measure before the actual test.
	 */
	public void init();

	/**
	 * Return a name of this measure.
	 * 
	 * @return name of this measure
	 */
	public abstract String getName();

	/**
	 * Returns a description of this measure.
	 *
	 * @return measure description
	 */
	public abstract String getDescription();

	/**
	 * Concludes the measure of the last match and generates a report.
	 */
	public void reportEnd();

	/**
	 * Feeds one log row of the current match. Implementations accumulate it here and conclude the
	 * match in reportEnd.
	 */
	public void next(CsvReader.CsvRow row);

	/**
	 * Main method for returning the measurement.
	 * This method is called for aggregation of all measures.
	 *
	 * @return the actual measure
	 */
	public double getMeasure();

}
