package gameserver;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.FactoryUse;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.FactoryUsed;

/**
 * The factory of the in-process game (stand-in for the game server's factory mode): a bot that sends FactoryUse
 * inside the factory's radius holding the factory's adrenaline count gives that adrenaline for a UDamage; each use
 * is answered with FactoryUsed. Worlds without the fact factoryLocation leave FactoryUse unknown.
 */
public class FactoryRule implements GameRule {

	@Override
	public boolean command(GameServer game, UT2004Bot bot, CommandMessage command) {
		Location factory = game.getWorld().getFactLocation("factoryLocation");
		if (!(command instanceof FactoryUse) || factory == null) return false;
		Body body = bot.getBody();
		int count = (int) game.getWorld().getFact("factoryAdrenalineCount", 0);
		String reason = null;
		if (body.getLocation().getDistance(factory) >= game.getWorld().getFact("factoryRadius", 0)) reason = "not at the factory";
		else if (body.getAdrenaline() < count) reason = "not enough adrenaline";
		else {
			body.setAdrenaline(body.getAdrenaline() - count);
			body.setUDamageUntil(game.getTime() + ItemType.U_DAMAGE_PACK.getAmount());
		}
		game.send(bot, new FactoryUsed(reason == null, reason));
		return true;
	}
}
