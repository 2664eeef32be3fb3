package cz.cuni.amis.pogamut.edu.utils;

/**
 * Converts coordinates from one scale and origin to another.
 */
public interface IRescaler {
	public double rescaleX(double x);
	
	public double rescaleY(double y);
	
	public double rescaleZ(double z);
}
