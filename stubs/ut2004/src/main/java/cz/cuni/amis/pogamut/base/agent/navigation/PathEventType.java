package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's path events (the older path API). Not the original. */
public enum PathEventType {
	/** The bot reached one point of the path and heads for the next. */
	PATH_ELEMENT_REACHED,
	/** The bot reached the end of the path. */
	TARGET_REACHED,
	/** A stuck detector found the bot not getting on. */
	BOT_STUCKED,
	/** No path leads to the target. */
	PATH_BROKEN
}
