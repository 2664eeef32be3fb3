package cz.cuni.amis.pogamut.edu.l10n;

/**
 * There is no dictionary for the language.
 */
public class NotSupportedLanguageException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotSupportedLanguageException(String lang) {
		super("Language \"" + lang + "\" is not supported");
	}
}
