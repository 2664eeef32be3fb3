package cz.cuni.amis.pogamut.ut2004.hideandseek.bot;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.NavPoints;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.Visibility;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyGetBackToNavGraph;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyNavigation;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathExecutor;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathNavigator;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyPathRunner;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.MyRunStraight;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSAssignSeeker;
import cz.cuni.amis.pogamut.ut2004.hideandseek.protocol.messages.HSRoundStart;

/**
 * Stand-in for the hide-and-seek game's bot controller: a module controller with the game's module (hide), the
 * visibility module, a navigation over the Floyd-Warshall map and the raw command sender; it hands the round's start
 * and the seeker's name to the two hooks below. Not the original.
 */
public class UT2004BotHSController<BOT extends UT2004Bot> extends UT2004BotModuleController<BOT> {

	protected HideAndSeekModule hide;
	protected Visibility visibility;
	protected MyNavigation navigation;
	protected NavPoints navPoints;
	protected FloydWarshallMap fwMap;
	protected IAct act;

	@Override
	public void initializeController(BOT bot) {
		super.initializeController(bot);
		hide = new HideAndSeekModule(bot);
		visibility = new Visibility(bot);
		navPoints = new NavPoints(bot);
		fwMap = new FloydWarshallMap(bot);
		act = bot.getAct();
		LogCategory navLog = bot.getLog().getCategory("NAVIGATION");
		MyPathExecutor<ILocated> executor = new MyPathExecutor<ILocated>(bot, info, move,
				new MyPathNavigator(bot, info, move, new MyPathRunner(bot, info, move, navLog), navLog), navLog);
		navigation = new MyNavigation(bot, executor, fwMap, new MyGetBackToNavGraph(bot, info, move, navLog),
				new MyRunStraight(bot, info, move, navLog), navLog);
		bot.getWorldView().addEventListener(HSRoundStart.class, event -> hsRoundStart(event));
		bot.getWorldView().addEventListener(HSAssignSeeker.class, event -> hsAssignSeeker(event, event.getBotId().equals(bot.getId())));
	}

	/** A round starts. */
	protected void hsRoundStart(HSRoundStart event) {
	}

	/** The round's seeker is named; me tells whether it is this bot. */
	protected void hsAssignSeeker(HSAssignSeeker event, boolean me) {
	}

	public AgentInfo getInfo() {
		return info;
	}
}
