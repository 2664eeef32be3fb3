package cz.cuni.amis.pogamut.ut2004.agent.worldview;

import cz.cuni.amis.pogamut.base.agent.worldview.WorldEventListener;
import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import gameserver.WorldView;

/** Stand-in for the game framework's world view of the older API: the bot's world view, with listeners of event classes. Not the original. */
public class UT2004SyncLockableWorldView extends WorldView {

	private UT2004Bot<?, ?, ?> bot;

	/** The bot in the game whose world view this is (set when it joins). */
	public UT2004Bot<?, ?, ?> getBot() {
		return bot;
	}

	public void setBot(UT2004Bot<?, ?, ?> bot) {
		this.bot = bot;
	}

	/** The listener hears each event of the class. */
	public void addListener(Class<?> eventClass, final WorldEventListener listener) {
		addEventListener(eventClass, new IWorldEventListener<Object>() {
			@Override
			public void notify(Object event) {
				listener.notify(event);
			}
		});
	}
}
