package cz.cuni.amis.pogamut.edu.map.exceptions;

/**
 * A map cannot be read or written.
 */
public class MapException extends Exception {
	private static final long serialVersionUID = 1L;

	public MapException(String message) {
		super(message);
	}
}
