package cz.cuni.amis.pogamut.ut2004.bot;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.communication.commands.ICommandSerializer;
import cz.cuni.amis.pogamut.base.exceptions.PogamutException;
import cz.cuni.amis.pogamut.base.utils.logging.AgentLogger;
import cz.cuni.amis.pogamut.ut2004.agent.worldview.UT2004SyncLockableWorldView;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import gameserver.GameServer;

/**
 * Stand-in for the game framework's bot of the older API, made by injection (see {@link SyncUT2004BotModule}):
 * start() takes it into the in-process game, which calls its hooks: prePrepareBot, createInitializeCommand,
 * postPrepareBot and botInitialized, then doLogic each tick and botKilled on each death. Not the original.
 */
public abstract class SyncUT2004Bot<WORLD_VIEW extends UT2004SyncLockableWorldView> {

	private final AgentLogger logger;
	private final WORLD_VIEW worldView;
	private UT2004Bot<?, ?, ?> agent;

	public SyncUT2004Bot(AgentLogger logger, WORLD_VIEW worldView, ICommandSerializer serializer) {
		this.logger = logger;
		this.worldView = worldView;
	}

	protected abstract void prePrepareBot();

	protected abstract void postPrepareBot(GameInfo gameInfo);

	protected abstract Initialize createInitializeCommand();

	protected abstract void botInitialized(ConfigChange config, InitedMessage init);

	protected abstract void doLogic() throws PogamutException;

	protected abstract void botKilled(BotKilled event);

	public AgentLogger getLogger() {
		return logger;
	}

	public WORLD_VIEW getWorldView() {
		return worldView;
	}

	public IAct getAct() {
		return agent.getAct();
	}

	/** Joins the game and plays it (to its end when it lasts a set number of ticks, see the game's settings). */
	public void start() {
		agent = new UT2004Bot<Object, Object, Object>(getClass().getSimpleName(), new UT2004BotLogicController<UT2004Bot<?, ?, ?>>() {
			@Override
			public void prepareBot(UT2004Bot<?, ?, ?> bot) {
				prePrepareBot();
			}

			@Override
			public Initialize getInitializeCommand() {
				return createInitializeCommand();
			}

			@Override
			public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
				postPrepareBot(gameInfo);
				SyncUT2004Bot.this.botInitialized(config, init);
			}

			@Override
			public void logic() {
				doLogic();
			}

			@Override
			public void botKilled(BotKilled event) {
				SyncUT2004Bot.this.botKilled(event);
			}
		}, null, worldView);
		worldView.setBot(agent);
		GameServer.get().join(agent);
		GameServer.get().play();
	}
}
