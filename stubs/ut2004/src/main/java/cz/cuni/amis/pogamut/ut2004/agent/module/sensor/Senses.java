package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import gameserver.GameServer;

/** Stand-in for the game framework's senses module: what happened to the bot lately. Not the original. */
public class Senses {

	private final UT2004Bot bot;

	private double damagedAt = Double.NEGATIVE_INFINITY;

	public Senses(UT2004Bot bot) {
		this.bot = bot;
		bot.getWorldView().addEventListener(BotDamaged.class, new IWorldEventListener<BotDamaged>() {
			@Override
			public void notify(BotDamaged event) {
				damagedAt = GameServer.get().getTime();
			}
		});
	}

	/** Game seconds between the last two logic steps. */
	public double getTimeDelta() {
		return GameServer.get().getTickSeconds();
	}

	/** Whether the bot was hurt within the last game second. */
	public boolean isBeingDamaged() {
		return GameServer.get().getTime() - damagedAt <= 1;
	}
}
