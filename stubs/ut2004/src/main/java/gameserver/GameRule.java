package gameserver;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * A rule of a game mode in the in-process game (stand-in for the game server's game modes: capture the flag, tag,
 * ...): told when a bot joins, asked about commands the core game does not know, and run at the end of each tick. A
 * rule reads its own records of the world file and does nothing in worlds without them.
 */
public interface GameRule {

	default void joined(GameServer game, UT2004Bot bot) {
	}

	/** True when the rule carried the command out. */
	default boolean command(GameServer game, UT2004Bot bot, CommandMessage command) {
		return false;
	}

	default void tick(GameServer game) {
	}
}
