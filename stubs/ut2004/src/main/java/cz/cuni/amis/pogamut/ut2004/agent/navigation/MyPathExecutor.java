package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.List;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

/**
 * Stand-in for the game framework's path executor with a navigator: walks a path each game tick, its navigator
 * steering, and reports its state and stuck detectors as the plain executor does. Not the original.
 */
public class MyPathExecutor<PATH_ELEMENT extends ILocated> extends UTPathExecutor<PATH_ELEMENT> {

	private final MyPathNavigator navigator;
	private NavPointNeighbourLink currentLink;

	public MyPathExecutor(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, MyPathNavigator navigator, LogCategory log) {
		super(bot);
		this.navigator = navigator;
	}

	@Override
	protected void moveAlong(List<PATH_ELEMENT> path, int index) {
		currentLink = null;
		if (index > 0 && path.get(index - 1) instanceof NavPoint && path.get(index) instanceof NavPoint)
			currentLink = ((NavPoint) path.get(index - 1)).getOutgoingEdges().get(((NavPoint) path.get(index)).getId());
		navigator.navigate(path, index);
	}

	/** The link of the navigation graph the bot runs along (or ran along last), or null. */
	public NavPointNeighbourLink getCurrentLink() {
		return currentLink;
	}
}
