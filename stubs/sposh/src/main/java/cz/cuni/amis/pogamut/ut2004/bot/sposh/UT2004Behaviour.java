package cz.cuni.amis.pogamut.ut2004.bot.sposh;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallPathPlanner;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;

/**
 * Stand-in for the plan engine's older behaviour: the senses and actions of a plan as methods marked @SPOSHSense
 * and @SPOSHAction, the bot's modules in its fields, and the hooks of the bot's life and of each plan step. Not the
 * original.
 */
public abstract class UT2004Behaviour<BOT extends UT2004Bot> {

	protected final String name;
	protected final BOT bot;
	protected LogCategory log;
	protected IVisionWorldView world;
	protected AgentInfo info;
	protected Items items;
	protected AdvancedLocomotion move;
	protected FloydWarshallPathPlanner pathPlanner;
	protected UTPathExecutor<ILocated> pathExecutor;

	public UT2004Behaviour(String name, BOT bot) {
		this.name = name;
		this.bot = bot;
	}

	/** Makes the modules, then runs prepareBehaviour and registers the behaviour's annotated listeners. */
	protected void initializeBehaviour(BOT bot) {
		log = bot.getLog();
		world = bot.getWorldView();
		info = new AgentInfo(bot);
		items = new Items(bot);
		move = new AdvancedLocomotion(bot);
		pathPlanner = new FloydWarshallPathPlanner(bot);
		pathExecutor = new UTPathExecutor<ILocated>(bot);
		prepareBehaviour(bot);
		bot.getWorldViewImpl().registerAnnotatedListeners(this);
	}

	protected abstract void prepareBehaviour(BOT bot);

	public void botInitialized(GameInfo info, ConfigChange config, InitedMessage init) {
	}

	public void botSpawned(GameInfo info, ConfigChange config, InitedMessage init, Self self) {
	}

	public void botKilled(BotKilled event) {
	}

	/** Runs before each step of the plan. */
	public void logicBeforePlan() {
	}

	/** Runs after each step of the plan. */
	public void logicAfterPlan() {
	}
}
