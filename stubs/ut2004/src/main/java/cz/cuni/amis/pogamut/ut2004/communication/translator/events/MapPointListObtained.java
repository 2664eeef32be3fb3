package cz.cuni.amis.pogamut.ut2004.communication.translator.events;

import java.util.Map;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/** Stand-in for the game framework's event of the older API: the map's navigation points, as a bot gets them when it joins. Not the original. */
public class MapPointListObtained implements IWorldEvent {

	private final Map<UnrealId, NavPoint> navPoints;

	public MapPointListObtained(Map<UnrealId, NavPoint> navPoints) {
		this.navPoints = navPoints;
	}

	public Map<UnrealId, NavPoint> getNavPoints() {
		return navPoints;
	}
}
