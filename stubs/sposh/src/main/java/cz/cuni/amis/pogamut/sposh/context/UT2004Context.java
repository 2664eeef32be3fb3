/*
 * Each getter only returns a field or asks the bot, so every module getter gives null until
 * initialize() has run, since only initialize() and initializePathFinding fill those fields.
 * getNavigation builds its navigation once from the current info, move, fwMap and log and keeps
 * it, so a first call before initialize() hands those modules on as null and that navigation stays
 * cached.
 */
package cz.cuni.amis.pogamut.sposh.context;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentConfig;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyGetBackToNavGraph;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathRunner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyRunStraight;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationGraphBuilder;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004PFMap;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.command.CompleteBotCommandsWrapper;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Stand-in for the plan engine's context of a bot: the state the plan's senses and actions share, with the bot's
 * modules. initialize() makes the modules, then calls initializePathFinding. Not the original.
 */
public abstract class UT2004Context<BOT extends UT2004Bot> {

	protected final String name;
	protected final BOT bot;
	protected final LogCategory log;

	protected AgentInfo info;
	protected AdvancedLocomotion move;
	protected Weaponry weaponry;
	protected NavPoints navPoints;
	protected FloydWarshallMap fwMap;
	protected UT2004AStar aStar;
	protected NavigationGraphBuilder navBuilder;

	private Items items;
	private Players players;
	private WeaponPrefs weaponPrefs;
	private ImprovedShooting shoot;
	private CompleteBotCommandsWrapper body;
	private AgentConfig config;
	private UT2004Navigation navigation;

	public UT2004Context(String name, BOT bot) {
		this.name = name;
		this.bot = bot;
		this.log = bot.getLogger().getCategory(name);
	}

	public void initialize() {
		info = new AgentInfo(bot);
		move = new AdvancedLocomotion(bot);
		weaponry = new Weaponry(bot);
		navPoints = new NavPoints(bot);
		items = new Items(bot);
		players = new Players(bot);
		weaponPrefs = new WeaponPrefs(bot, weaponry);
		shoot = new ImprovedShooting(bot, weaponry);
		body = new CompleteBotCommandsWrapper(bot);
		config = new AgentConfig(bot);
		initializePathFinding(bot);
	}

	/** Sets the path-finding parts: fwMap, aStar and navBuilder. */
	protected void initializePathFinding(UT2004Bot bot) {
		fwMap = new FloydWarshallMap(bot);
		aStar = new UT2004AStar(new UT2004PFMap(bot.getWorldView()), null);
		navBuilder = new NavigationGraphBuilder(bot);
	}

	public BOT getBot() {
		return bot;
	}

	public LogCategory getLog() {
		return log;
	}

	public IVisionWorldView getWorld() {
		return bot.getWorldView();
	}

	public IAct getAct() {
		return bot.getAct();
	}

	public AgentInfo getInfo() {
		return info;
	}

	public AdvancedLocomotion getMove() {
		return move;
	}

	public Weaponry getWeaponry() {
		return weaponry;
	}

	public WeaponPrefs getWeaponPrefs() {
		return weaponPrefs;
	}

	public Items getItems() {
		return items;
	}

	public Players getPlayers() {
		return players;
	}

	public ImprovedShooting getShoot() {
		return shoot;
	}

	public CompleteBotCommandsWrapper getBody() {
		return body;
	}

	public AgentConfig getConfig() {
		return config;
	}

	public FloydWarshallMap getFwMap() {
		return fwMap;
	}

	public UT2004AStar getAStar() {
		return aStar;
	}

	/** The plain navigation over fwMap, made on first use. */
	public UT2004Navigation getNavigation() {
		if (navigation == null) {
			MyPathExecutor<ILocated> executor = new MyPathExecutor<ILocated>(bot, info, move, new MyPathNavigator(bot, info, move, new MyPathRunner(bot, info, move, log), log), log);
			navigation = new MyNavigation(bot, executor, fwMap, new MyGetBackToNavGraph(bot, info, move, log), new MyRunStraight(bot, info, move, log), log);
		}
		return navigation;
	}
}
