package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/** Stand-in for the game framework's builder of the navigation graph: changes to the graph the bot knows, e.g. for one map. Not the original. */
public class NavigationGraphBuilder {

	private final UT2004Bot bot;

	public NavigationGraphBuilder(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Whether the game is played on the map of that name, ignoring case. */
	public boolean isMapName(String name) {
		GameInfo info = bot.getWorldView().getSingle(GameInfo.class);
		return info != null && info.getLevel().equalsIgnoreCase(name);
	}

	/** Removes the link from one navigation point to the other (one way); false when there is none. */
	public boolean removeEdge(String fromId, String toId) {
		NavPoint from = (NavPoint) bot.getWorldView().get(UnrealId.get(fromId));
		NavPoint to = (NavPoint) bot.getWorldView().get(UnrealId.get(toId));
		if (from == null || to == null || from.getOutgoingEdges().remove(to.getId()) == null) return false;
		to.getIncomingEdges().remove(from.getId());
		return true;
	}
}
