package cz.cuni.amis.pogamut.ut2004multi.bot.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cz.cuni.amis.pogamut.base.agent.impl.AgentId;
import cz.cuni.amis.pogamut.base.communication.translator.event.IWorldChangeEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Stand-in for the game framework's knowledge shared by the bots one runner starts together: a bot reads what its
 * teammates know of an object. Not the original.
 */
public class SharedKnowledge {

	private final List<UT2004Bot> bots = new CopyOnWriteArrayList<UT2004Bot>();

	public void add(UT2004Bot bot) {
		bots.add(bot);
	}

	/**
	 * The object as the teammates of the asking bot know it: of their copies the one with the latest time (for
	 * messages stamped with one), else the first; null when none of them knows it.
	 */
	public Object getObject(UnrealId id, AgentId asking) {
		UT2004Bot me = null;
		for (UT2004Bot bot : bots)
			if (bot.getComponentId().equals(asking)) me = bot;
		IWorldObject best = null;
		for (UT2004Bot bot : bots) {
			if (bot == me || (me != null && bot.getBody().getTeam() != me.getBody().getTeam())) continue;
			IWorldObject copy = bot.getWorldView().get(id);
			if (copy == null) continue;
			if (best == null || (copy instanceof IWorldChangeEvent && best instanceof IWorldChangeEvent
					&& ((IWorldChangeEvent) copy).getSimTime() > ((IWorldChangeEvent) best).getSimTime())) best = copy;
		}
		return best;
	}
}
