package cz.cuni.amis.pogamut.ut2004.tag.bot;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import gameserver.GameServer;
import gameserver.TagRule;

/** Stand-in for the tag game's module of a bot: whether the game runs, whether the bot is "it", who is immune to whom. Not the original. */
public class TagInfo {

	private final UT2004Bot bot;

	public TagInfo(UT2004Bot bot) {
		this.bot = bot;
	}

	private static TagRule rule() {
		return GameServer.get().getRule(TagRule.class);
	}

	public boolean isGameRunning() {
		return rule().isRunning(GameServer.get());
	}

	public boolean hasTag() {
		return bot.getId().equals(rule().getIt());
	}

	/** Whether this bot, holding the tag, may not tag the player now. */
	public boolean isImmuneToMe(Player player) {
		return rule().isImmune(player.getId(), bot.getId(), GameServer.get());
	}

	/** Whether the holder may not tag this bot now. */
	public boolean isMeImmune(UnrealId holder) {
		return rule().isImmune(bot.getId(), holder, GameServer.get());
	}
}
