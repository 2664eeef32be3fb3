/*
 * Reads the bot's world-view navigation points: all, the nearest to a place, or a random one.
 */
package cz.cuni.amis.pogamut.ut2004.agent.module.sensor;

import java.util.Map;

import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.collections.MyCollections;

/** Stand-in for the game framework's navigation points module: the navigation points the bot knows. Not the original. */
public class NavPoints {

	private final UT2004Bot bot;

	public NavPoints(UT2004Bot bot) {
		this.bot = bot;
	}

	public Map<UnrealId, NavPoint> getNavPoints() {
		return bot.getWorldView().getAll(NavPoint.class);
	}

	public NavPoint getNearestNavPoint(ILocated location) {
		return DistanceUtils.getNearest(getNavPoints().values(), location);
	}

	public NavPoint getRandomNavPoint() {
		return MyCollections.getRandom(getNavPoints().values());
	}
}
