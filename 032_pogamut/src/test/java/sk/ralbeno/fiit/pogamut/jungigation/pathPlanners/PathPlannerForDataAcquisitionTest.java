/*
 * Checks that the planner weighs edges by their learned travel times. It builds a four-point
 * diamond map, lets the provider make its graph, then plans the same trip before and after one
 * slow run on an edge is recorded.
 */
package sk.ralbeno.fiit.pogamut.jungigation.pathPlanners;

import static org.junit.Assert.assertEquals;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sk.ralbeno.fiit.pogamut.jungigation.objects.MyVertice;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphProviderForMap;
import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphSynchronized;

public class PathPlannerForDataAcquisitionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static NavPoint navPoint(String id, double x, double y) {
        return new NavPoint(UnrealId.get(id), new Location(x, y, 0));
    }

    private static void link(NavPoint from, NavPoint to) {
        from.getOutgoingEdges().put(to.getId(), new NavPointNeighbourLink(from, to));
    }

    @Test
    public void thePathFollowsTheLowerLearnedTimes() {
        // Points the provider at an empty temporary folder, so no saved graph exists and the graph
        // is built only from these navigation points.
        System.setProperty(NavigationGraphProviderForMap.FOLDER_PROPERTY, folder.getRoot().getPath());
        // two ways from A to D: the short one over B, the long one over C
        NavPoint a = navPoint("A", 0, 0), b = navPoint("B", 440, 100), c = navPoint("C", 440, -600), d = navPoint("D", 880, 0);
        link(a, b);
        link(b, d);
        link(a, c);
        link(c, d);
        List<NavPoint> navpoints = Arrays.asList(a, b, c, d);
        NavigationGraphSynchronized graph = NavigationGraphProviderForMap.getInstance().getNavigationDataForMapWithChceckAndInitialization("DM-Diamond", navpoints);
        PathPlannerForDataAcquisition planner = new PathPlannerForDataAcquisition(graph, null, navpoints);
        // Nothing is travelled yet, so each edge costs length / 440. Over B that is 2 × √(440² +
        // 100²) ≈ 902.4 units, about 2.05 s. Over C it is 2 × √(440² + 600²) ≈ 1488.1 units, about
        // 3.38 s.
        assertEquals(Arrays.asList(b, d), planner.computePath(new Location(10, 0, 0), d).get());
        // A new vertex equals the graph's vertex with the same id, so the edge B–D is found. Its
        // learned mean becomes 5 s.
        graph.findEdge(new MyVertice(b), new MyVertice(d)).addNewTravelTime(5);
        // Over B now costs about 1.03 + 5 = 6.03 s, more than the 3.38 s over C.
        assertEquals(Arrays.asList(c, d), planner.computePath(new Location(10, 0, 0), d).get());
    }
}
