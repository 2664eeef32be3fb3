package cz.cuni.amis.pogamut.base.utils.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/** Stand-in for the game framework's log category: a bot's logger, one line a message on standard output. Not the original. */
public class LogCategory extends Logger {

	private final Map<String, LogCategory> categories = new ConcurrentHashMap<String, LogCategory>();

	public LogCategory(String name) {
		super(name, null);
		setUseParentHandlers(false);
		StreamHandler handler = new StreamHandler(System.out, new Formatter() {
			@Override
			public String format(LogRecord record) {
				return "(" + getName() + ") " + record.getLevel() + ": " + formatMessage(record) + System.lineSeparator();
			}
		}) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		};
		handler.setLevel(Level.ALL);
		addHandler(handler);
		setLevel(Level.INFO);
	}

	/** The bot's log of that part (e.g. "NAVIGATION"), the same each time; its level is its own. */
	public LogCategory getCategory(String name) {
		return categories.computeIfAbsent(name, LogCategory::new);
	}
}
