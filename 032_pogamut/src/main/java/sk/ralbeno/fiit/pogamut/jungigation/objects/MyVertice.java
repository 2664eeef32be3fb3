package sk.ralbeno.fiit.pogamut.jungigation.objects;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

/**
 * Vertex of the navigation graph: one navigation point of the map, with its location and the team it is a spawn
 * point for. Two vertices of the same navigation point are equal, so a vertex made anew from a NavPoint finds the one
 * in the graph.
 */
public class MyVertice {

    /**
     * Spawn team of a vertex that is no team's spawn point.
     */
    public static final int NO_TEAM = 255;
    private final UnrealId id;
    private final Location location;
    private final int spawnFor;

    public MyVertice(NavPoint navPoint) {
        this(navPoint.getId(), navPoint.getLocation(), NO_TEAM);
    }

    public MyVertice(UnrealId id, Location location, int spawnFor) {
        this.id = id;
        this.location = location;
        this.spawnFor = spawnFor;
    }

    public UnrealId getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public int getSpawnFor() {
        return spawnFor;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MyVertice && ((MyVertice) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.getStringId();
    }
}
