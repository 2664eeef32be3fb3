package cz.cuni.amis.pogamut.ut2004.bot.impl;

import java.util.Random;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentConfig;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Raycasting;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Senses;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallPathPlanner;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.bot.command.CompleteBotCommandsWrapper;

/**
 * Stand-in for the game framework's module controller: a logic controller with the sensor and command modules
 * ready in its fields, and a path planner and executor that initializePathFinding may replace. Not the original.
 */
public class UT2004BotModuleController<BOT extends UT2004Bot> extends UT2004BotLogicController<BOT> {

	protected AgentInfo info;
	protected Players players;
	protected Weaponry weaponry;
	protected Game game;
	protected Senses senses;
	protected AgentConfig config;
	protected AdvancedLocomotion move;
	protected ImprovedShooting shoot;
	protected WeaponPrefs weaponPrefs;
	protected CompleteBotCommandsWrapper body;
	protected Random random;
	protected FloydWarshallPathPlanner pathPlanner;
	protected UTPathExecutor<ILocated> pathExecutor;
	protected Raycasting raycasting;

	@Override
	public void initializeController(BOT bot) {
		super.initializeController(bot);
		info = new AgentInfo(bot);
		players = new Players(bot);
		weaponry = new Weaponry(bot);
		game = new Game(bot);
		senses = new Senses(bot);
		config = new AgentConfig(bot);
		move = new AdvancedLocomotion(bot);
		shoot = new ImprovedShooting(bot, weaponry);
		weaponPrefs = new WeaponPrefs(bot, weaponry);
		body = new CompleteBotCommandsWrapper(bot);
		raycasting = new Raycasting(bot);
		random = new Random(Long.getLong("game.seed", 1));
	}

	/** Sets pathPlanner and pathExecutor; the game calls it right before prepareBot. */
	protected void initializePathFinding(BOT bot) {
		pathPlanner = new FloydWarshallPathPlanner(bot);
		pathExecutor = new UTPathExecutor<ILocated>(bot);
	}

	/** Lets the game call the protected hook. */
	public void initializePathFindingHook() {
		initializePathFinding(bot);
	}
}
