package cz.cuni.amis.pogamut.edu.l10n;

/**
 * Translates the words of scenario and map files (element names) between a language and
 * English, the language the program understands.
 */
public interface ITranslator {
	/**
	 * @param word in the translator's language
	 * @return The English word.
	 * @throws CannotTranslateException if the word is unknown
	 */
	public String translateFrom(String word) throws CannotTranslateException;
	
	/**
	 * @param word in English
	 * @return The word in the translator's language.
	 * @throws CannotTranslateException if the word is unknown
	 */
	public String translateTo(String word) throws CannotTranslateException;
}
