package cz.cuni.amis.pogamut.edu.utils;

/**
 * Base of the rescalers, which say how each coordinate changes.
 */
public abstract class AbstractRescaler implements IRescaler {
}
