package cz.cuni.amis.pogamut.ut2004.bot.impl;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;

/**
 * Stand-in for the game framework's bot controller: the hooks the game calls in a bot's life, in this order:
 * initializeController, prepareBot, getInitializeCommand, botInitialized, botFirstSpawn and botSpawned,
 * beforeFirstLogic, then botKilled on each death and botShutdown at the end. Not the original.
 */
public class UT2004BotController<BOT extends UT2004Bot> {

	protected BOT bot;
	protected IVisionWorldView world;
	protected LogCategory log;
	protected LogCategory user;

	public void initializeController(BOT bot) {
		this.bot = bot;
		this.world = bot.getWorldView();
		this.log = bot.getLog();
		this.user = bot.getLog();
	}

	public void prepareBot(BOT bot) {
	}

	public Initialize getInitializeCommand() {
		return new Initialize();
	}

	public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
	}

	public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
	}

	public void botSpawned(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
	}

	public void beforeFirstLogic() {
	}

	public void botKilled(BotKilled event) {
	}

	public void botShutdown() {
	}

	public BOT getBot() {
		return bot;
	}

	public IAct getAct() {
		return bot.getAct();
	}

	public IVisionWorldView getWorldView() {
		return world;
	}

	public LogCategory getLog() {
		return log;
	}
}
