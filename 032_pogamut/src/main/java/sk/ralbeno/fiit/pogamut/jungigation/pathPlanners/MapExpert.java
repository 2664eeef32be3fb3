/*
 * Answers map questions over a navigation graph: a random vertex reachable within a cost limit,
 * each team's flag home found by navpoint name, and the spawn vertices for a team. Teams are
 * numbered 0 for red and 1 for blue, and any other number throws. A lookup that finds nothing
 * throws a RuntimeException rather than returning null.
 */
package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import edu.uci.ics.jung.algorithms.shortestpath.DijkstraDistance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyEdge;
import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphSynchronized;

public class MapExpert {

    private final NavigationGraphSynchronized navGraph;
    private final Random rnd;

    public MapExpert(NavigationGraphSynchronized navGraph) {
        this.navGraph = navGraph;
        this.rnd = new Random();
    }

    public Location getRandomPointWithinTime(Location loc, double maxTime) {
        // A new Dijkstra computation is built on every call. Its distance map holds only the
        // vertices reachable from the source.
        DijkstraDistance<MyVertice, MyEdge> distance = new DijkstraDistance<MyVertice, MyEdge>(navGraph);
        // Throws unless loc exactly equals some vertex location.
        MyVertice source = navGraph.getVerticeFromLocation(loc);
        Map<MyVertice, Number> distances = distance.getDistanceMap(source);
        ArrayList<MyVertice> possibleTargets = new ArrayList<MyVertice>(distances.size() / 10);
        for (Map.Entry<MyVertice, Number> dist : distances.entrySet()) {
            // The source itself has distance 0, so any maxTime of zero or more leaves at least one
            // target. If no target qualifies, nextInt(0) throws IllegalArgumentException.
            if (dist.getValue().doubleValue() <= maxTime) {
                possibleTargets.add(dist.getKey());
            }
        }
        int max = possibleTargets.size();
        int randomIndex = rnd.nextInt(max);
        return possibleTargets.get(randomIndex).getLocation();
    }

    public Location getEnemyFlagHome(int myTeam) {
        // Replaces the given team with the opposing one before the name search. For example,
        // myTeam 0 ends up searching for ids containing both "flag" and "blue".
        switch (myTeam) {
            case 0: //red
                myTeam = 1; //enemy = blue
                break;
            case 1: //blue
                myTeam = 0; // enemy = red
                break;
            default:
                throw new RuntimeException("Unknown team!");
        }

        String team = getTeamString(myTeam);
        // A case-insensitive substring match on the vertex id. The first vertex in iteration order
        // containing both words wins.
        for (MyVertice vert : this.navGraph.getVertices()) {
            String lowercasename = vert.getId().getStringId().toLowerCase();
            if (lowercasename.contains("flag") && lowercasename.contains(team)) {
                return vert.getLocation();
            }
        }
        throw new RuntimeException("Enemy flag home could not be found. Searching for navpoint which have \"" + team + "\" and \"flag\" in name.");
    }

    public Location getMyFlagHome(int myTeam) {
        String team = getTeamString(myTeam);
        // Same name search as for the enemy flag, but for the given team itself: 1 looks for
        // "flag" and "blue".
        for (MyVertice vert : this.navGraph.getVertices()) {
            String lowercasename = vert.getId().getStringId().toLowerCase();
            if (lowercasename.contains("flag") && lowercasename.contains(team)) {
                return vert.getLocation();
            }
        }
        throw new RuntimeException("Enemy flag home could not be found. Searching for navpoint which have \"" + team + "\" and \"flag\" in name.");
    }

    private String getTeamString(int team) {
        String color;
        switch (team) {
            case 0:
                color = "red";
                break;
            case 1:
                color = "blue";
                break;
            default:
                throw new RuntimeException("Unknown team!");
        }
        return color;
    }

    public List<MyVertice> getAllSpawnsForTeam(int team) {
        List<MyVertice> navrat = new ArrayList<MyVertice>();
        // Loops over an array copy of the vertices rather than the live vertex set. getSpawnFor is
        // compared to the team number with ==.
        for (MyVertice v : navGraph.getVertices().toArray(new MyVertice[navGraph.getVertexCount()])) {
            if (v.getSpawnFor() == team) {
                navrat.add(v);
            }
        }
        return navrat;
    }
}
