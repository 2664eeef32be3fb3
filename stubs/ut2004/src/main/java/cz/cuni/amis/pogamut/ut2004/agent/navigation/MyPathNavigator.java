package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.List;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the game framework's path navigator: steers the bot along a path, point after point, through its runner. Not the original. */
public class MyPathNavigator {

	private final MyPathRunner runner;

	public MyPathNavigator(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, MyPathRunner runner, LogCategory log) {
		this.runner = runner;
	}

	/** Heads for the path's point of that index, and on to the one after. */
	public void navigate(List<? extends ILocated> path, int index) {
		runner.runAlong(path.get(index).getLocation(), index + 1 < path.size() ? path.get(index + 1).getLocation() : null);
	}
}
