package cz.cuni.amis.pogamut.base.exceptions;

/** Stand-in for the game framework's base exception in its older package. Not the original. */
public class PogamutException extends cz.cuni.amis.utils.exception.PogamutException {

	public PogamutException(String message, Throwable cause) {
		super(message, cause);
	}
}
