package cz.cuni.amis.pogamut.base.utils.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Stand-in for the game framework's log category: a bot's logger, one line a message on standard output. Not the original. */
public class LogCategory extends Logger {

	public LogCategory(String name) {
		super(name, null);
		setUseParentHandlers(false);
		ConsoleHandler handler = new ConsoleHandler() {
			{
				setOutputStream(System.out);
			}
		};
		handler.setLevel(Level.ALL);
		handler.setFormatter(new Formatter() {
			@Override
			public String format(LogRecord record) {
				return "(" + getName() + ") " + record.getLevel() + ": " + formatMessage(record) + System.lineSeparator();
			}
		});
		addHandler(handler);
		setLevel(Level.INFO);
	}
}
