package cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.visibility.model.VisibilityLocation;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import gameserver.GameServer;

/** Stand-in for the game framework's visibility module: what can be seen from where, by the in-process game's line of sight. Not the original. */
public class Visibility {

	private final UT2004Bot bot;

	public Visibility(UT2004Bot bot) {
		this.bot = bot;
	}

	private Collection<NavPoint> navPoints() {
		return bot.getWorldView().getAll(NavPoint.class).values();
	}

	/** The navigation points in sight from the place. */
	public Set<NavPoint> getVisibleNavPointsFrom(ILocated from) {
		Set<NavPoint> visible = new LinkedHashSet<NavPoint>();
		for (NavPoint navPoint : navPoints())
			if (GameServer.get().sees(from.getLocation(), navPoint.getLocation())) visible.add(navPoint);
		return visible;
	}

	/** Whether the navigation point is in sight from where the bot stands. */
	public boolean isVisible(NavPoint navPoint) {
		return GameServer.get().sees(bot.getLocation(), navPoint.getLocation());
	}

	/** The navigation point nearest the bot that can't be seen from the place, or null. */
	public VisibilityLocation getNearestCoverPointFrom(ILocated from) {
		NavPoint cover = DistanceUtils.getNearestFiltered(navPoints(), bot,
				navPoint -> !GameServer.get().sees(from.getLocation(), navPoint.getLocation()));
		return cover == null ? null : new VisibilityLocation(cover.getLocation());
	}
}
