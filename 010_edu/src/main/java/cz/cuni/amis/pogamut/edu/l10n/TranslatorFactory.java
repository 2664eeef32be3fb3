package cz.cuni.amis.pogamut.edu.l10n;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Creates translators from the dictionaries in this package: the resource
 * <code>&lt;lang&gt;.properties</code> maps each word of the language to its English word.
 */
public class TranslatorFactory {
	
	/**
	 * Translator over a dictionary.
	 */
	protected static class Translator implements ITranslator {
		protected Map<String, String> toEnglish = new HashMap<String, String>();
		protected Map<String, String> fromEnglish = new HashMap<String, String>();
		
		@Override
		public String translateFrom(String word) throws CannotTranslateException {
			String s = toEnglish.get(word);
			if (s == null) throw new CannotTranslateException(word);
			return s;
		}

		@Override
		public String translateTo(String word) throws CannotTranslateException {
			String s = fromEnglish.get(word);
			if (s == null) throw new CannotTranslateException(word);
			return s;
		}
	}
	
	/**
	 * @param lang name of the language, e.g. "english"
	 * @return Translator between the language and English.
	 * @throws NotSupportedLanguageException if there is no dictionary for the language
	 */
	public static ITranslator createTranslator(String lang) throws NotSupportedLanguageException {
		InputStream in = TranslatorFactory.class.getResourceAsStream(lang.toLowerCase() + ".properties");
		if (in == null) throw new NotSupportedLanguageException(lang);
		Properties words = new Properties();
		try {
			words.load(in);
			in.close();
		} catch (IOException e) {
			throw new NotSupportedLanguageException(lang);
		}
		Translator t = new Translator();
		for (String word : words.stringPropertyNames()) {
			t.toEnglish.put(word, words.getProperty(word));
			t.fromEnglish.put(words.getProperty(word), word);
		}
		return t;
	}
}
