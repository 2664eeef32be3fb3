package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.HashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;
import cz.cuni.amis.pogamut.base.agent.navigation.PathExecutorState;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.astar.UT2004AStar;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;
import cz.cuni.amis.utils.flag.FlagListener;

/**
 * Stand-in for the game framework's path auto-fixer: a link of the navigation graph on which the bot got stuck the
 * given number of times is taken out of the graph, and the path matrix is computed again. Not the original.
 */
public class UT2004PathAutoFixer {

	private final Map<String, Integer> failures = new HashMap<String, Integer>();

	public UT2004PathAutoFixer(UT2004Bot bot, final MyPathExecutor<?> executor, final FloydWarshallMap fwMap, UT2004AStar aStar,
			final NavigationGraphBuilder navBuilder, final int maxFailures) {
		executor.getState().addListener(new FlagListener<IPathExecutorState>() {
			@Override
			public void flagChanged(IPathExecutorState changed) {
				NavPointNeighbourLink link = executor.getCurrentLink();
				if (changed.getState() != PathExecutorState.STUCK || link == null) return;
				String from = link.getFromNavPoint().getId().getStringId(), to = link.getToNavPoint().getId().getStringId();
				int count = failures.merge(from + " " + to, 1, Integer::sum);
				if (count >= maxFailures && navBuilder.removeEdge(from, to)) fwMap.refreshPathMatrix();
			}
		});
	}
}
