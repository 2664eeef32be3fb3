package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Combo;

/**
 * Adrenaline combos in the in-process game (stand-in for the game server's combos): a Combo command at full
 * adrenaline (the limit of an adrenaline pack) starts a combo, which uses the adrenaline up evenly over SECONDS of
 * game time; a combo ends with its body's death. Other Combo commands change nothing.
 */
public class ComboRule implements GameRule {

	/** How long a combo lasts. */
	public static final double SECONDS = 15;

	private final Map<Body, Double> endsAt = new LinkedHashMap<Body, Double>();

	@Override
	public boolean command(GameServer game, UT2004Bot bot, CommandMessage command) {
		if (!(command instanceof Combo)) return false;
		Body body = bot.getBody();
		if (body.getAdrenaline() >= ItemType.ADRENALINE_PACK.getLimit() && !endsAt.containsKey(body)) endsAt.put(body, game.getTime() + SECONDS);
		return true;
	}

	@Override
	public void tick(GameServer game) {
		for (Map.Entry<Body, Double> combo : new LinkedHashMap<Body, Double>(endsAt).entrySet()) {
			Body body = combo.getKey();
			double left = Math.max(0, combo.getValue() - game.getTime()) / SECONDS;
			if (body.isAlive()) body.setAdrenaline((int) Math.ceil(left * ItemType.ADRENALINE_PACK.getLimit()));
			if (!body.isAlive() || left == 0) endsAt.remove(body);
		}
	}
}
