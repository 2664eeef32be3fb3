package cz.cuni.amis.utils.exception;

/** Stand-in for the game framework's base exception: unchecked, so logic() may throw it undeclared. Not the original. */
public class PogamutException extends RuntimeException {

	public PogamutException(String message) {
		super(message);
	}

	public PogamutException(String message, Throwable cause) {
		super(message, cause);
	}

	/** The origin is the object that raised it; only its message part is kept. */
	public PogamutException(String message, Object origin) {
		super(message + " (in " + origin + ")");
	}
}
