package cz.cuni.amis.pogamut.ut2004.ut2004testfw.measure;

/**
 * Defines an average measure.
 *
 */
public abstract class AverageMeasure extends Measure {

	private double average;
	
	private double current;
	
	private int count;
	
	
	// force initiation
	@Override
	public void init() {
		this.average = 0;
		this.current = 0;
		this.count = 0;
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
		return average;
	}
	
	// any stuff that should be done after the game ends
	@Override
	public void reportEnd() {
		// Count is incremented before the division, giving a running mean. For example, an average
		// of 2 over 3 matches plus a current of 6 gives (2*3+6)/4 = 3.
		average = (average * count + current) / ++count;
		
		// FIXME report, for now just a direct output
		System.out.println(this.getClass().toString() + " " + average);
		// The current value is cleared so the next match starts counting from zero.
		current = 0;
	}
}
