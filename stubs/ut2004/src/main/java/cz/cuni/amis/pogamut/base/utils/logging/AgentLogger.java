package cz.cuni.amis.pogamut.base.utils.logging;

import java.util.logging.Level;

/** Stand-in for the game framework's agent logger of the older API: the bot's log categories (here the user's one). Not the original. */
public class AgentLogger {

	private final LogCategory user = new LogCategory("User");

	public void setLevel(Level level) {
		user.setLevel(level);
	}

	/** The category of the bot's own messages. */
	public LogCategory user() {
		return user;
	}
}
