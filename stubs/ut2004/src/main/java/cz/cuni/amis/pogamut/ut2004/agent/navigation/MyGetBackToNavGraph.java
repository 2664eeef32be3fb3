package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/** Stand-in for the game framework's way back to the navigation graph: the navigation point where a bot off the graph joins it. Not the original. */
public class MyGetBackToNavGraph {

	private final UT2004Bot bot;

	public MyGetBackToNavGraph(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, LogCategory log) {
		this.bot = bot;
	}

	/** The navigation point nearest the location that has links, or null. */
	public NavPoint getNearestNavPoint(ILocated location) {
		return DistanceUtils.getNearestFiltered(bot.getWorldView().getAll(NavPoint.class).values(), location,
				navPoint -> !navPoint.getOutgoingEdges().isEmpty());
	}
}
