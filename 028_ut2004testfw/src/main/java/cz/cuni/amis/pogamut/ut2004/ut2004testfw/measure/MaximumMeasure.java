package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure;

/**
 * Maximum measure keeps the best value of measurement over all matches.
 *
 */
public abstract class MaximumMeasure extends Measure{

	private double maximum;
	
	private double current;
	
	
	// force initiation
	@Override
	public void init() {
		this.maximum = 0;
		this.current = 0;  // init
	}
	
	
	/**
	 * Returns a temporary measure for the current match.
	 * @return current measure
	 */
	protected double getCurrent() {
		return current;
	}
	
	
	/**
	 * Sets a temporary measure for the current match.
	 * @param c current measure
	 */
	protected void setCurrent(double c) {
		this.current = c;
	}
	
	protected void modCurrent(double mod) {
		this.current += mod;
	}
	
	// getter
	@Override
	public double getMeasure() {
		return maximum;
	}
	
	@Override
	public void reportEnd() {
		// The maximum starts at 0 after init, so a negative per-match value never becomes the
		// result.
		maximum = Math.max(maximum, current);
		
		// FIXME report, for now just a direct output
		System.out.println(this.getClass().toString() + " " + maximum);
		// The current value is cleared so each match is measured on its own, while the maximum
		// persists until init.
		current = 0;
	}
}
