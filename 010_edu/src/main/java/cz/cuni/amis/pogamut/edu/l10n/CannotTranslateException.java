package cz.cuni.amis.pogamut.edu.l10n;

/**
 * The translator does not know the word.
 */
public class CannotTranslateException extends Exception {
	private static final long serialVersionUID = 1L;

	public CannotTranslateException(String word) {
		super("Cannot translate \"" + word + "\"");
	}
}
