package gameserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/**
 * Water in the in-process game (stand-in for the game server's hurting volumes): a body that comes within reach of a
 * water navpoint (record "water NAVPOINT_ID DAMAGE") loses that much health, once each time it comes, and may die.
 */
public class WaterRule implements GameRule {

	private final Map<Location, Integer> damage = new LinkedHashMap<Location, Integer>();
	private final Map<Body, Set<Location>> wet = new LinkedHashMap<Body, Set<Location>>();

	public WaterRule(WorldFile world) {
		Map<String, Location> navPoints = new LinkedHashMap<String, Location>();
		for (WorldFile.Record r : world.getRecords("navpoint")) navPoints.put(r.args[0], r.location(1));
		for (WorldFile.Record r : world.getRecords("water")) {
			Location at = navPoints.get(r.args[0]);
			if (at == null) throw new IllegalArgumentException("line " + r.line + ": unknown navpoint " + r.args[0]);
			damage.put(at, (int) r.number(1));
		}
	}

	@Override
	public void tick(GameServer game) {
		for (Body body : game.getBodies()) {
			if (!wet.containsKey(body)) wet.put(body, new LinkedHashSet<Location>());
			Set<Location> in = wet.get(body);
			for (Map.Entry<Location, Integer> water : damage.entrySet()) {
				boolean near = body.isAlive() && body.getLocation().getDistance(water.getKey()) <= GameServer.PICKUP_REACH;
				if (!near) {
					in.remove(water.getKey());
				} else if (in.add(water.getKey()) && body.hurt(water.getValue())) {
					game.kill(body, null);
				}
			}
		}
	}
}
