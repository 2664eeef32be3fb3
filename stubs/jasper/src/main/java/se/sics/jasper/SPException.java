package se.sics.jasper;

/** Stand-in for the Prolog bridge's exception: a Prolog file or query that failed. Not the original. */
public class SPException extends Exception {

	private static final long serialVersionUID = 1L;

	public SPException(String message) {
		super(message);
	}

	public SPException(String message, Throwable cause) {
		super(message, cause);
	}
}
