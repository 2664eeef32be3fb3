/*
 * Sets up, after the module controller's own setup, the VIP, items and navigation points modules,
 * a navigation mesh module built without the bot, and a navigation chaining path runner, navigator
 * and executor over a Floyd-Warshall map.
 */
package cz.cuni.amis.pogamut.ut2004.vip.bot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyGetBackToNavGraph;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathRunner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyRunStraight;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UT2004Navigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.navmesh.NavMeshModule;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;

/**
 * Stand-in for the VIP game's bot controller: a module controller with the VIP module, a navigation over the
 * Floyd-Warshall map, the items and navigation points modules. Not the original.
 */
public class UT2004BotVIPController<BOT extends UT2004Bot> extends UT2004BotModuleController<BOT> {

	protected VIPInfo vip;
	protected UT2004Navigation navigation;
	protected NavMeshModule navMeshModule;
	protected Items items;
	protected NavPoints navPoints;

	@Override
	public void initializeController(BOT bot) {
		super.initializeController(bot);
		vip = new VIPInfo(bot);
		items = new Items(bot);
		navPoints = new NavPoints(bot);
		navMeshModule = new NavMeshModule();
		MyPathExecutor<ILocated> executor = new MyPathExecutor<ILocated>(bot, info, move, new MyPathNavigator(bot, info, move, new MyPathRunner(bot, info, move, log), log), log);
		navigation = new MyNavigation(bot, executor, new FloydWarshallMap(bot), new MyGetBackToNavGraph(bot, info, move, log), new MyRunStraight(bot, info, move, log), log);
	}
}
