package sk.ralbeno.fiit.pogamut.jungigation.objects;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPointNeighbourLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Gives the navigation graph of a map: the one saved by an earlier run on that map, else one built from the map's
 * navigation points; and saves it back, on request and every minute while a bot learns the map.
 *
 * Each map's graph is the file MAP.graph in the folder that the system property {@value #FOLDER_PROPERTY} names
 * (default: navigationGraphs in the working directory), one record a line, fields split by one blank:
 * <pre>
 * property KEY VALUE                              statistics (LearningTime, StucksCount, RespawnCount) and the
 *                                                 additional properties (Map, ...); the value is the rest of the line
 * vertex ID X Y Z SPAWN_TEAM                      a navigation point
 * edge FROM_ID TO_ID LENGTH TRAVELS TIME_SUM      a link, how often it was travelled and the travel times summed
 * </pre>
 */
public class NavigationGraphProviderForMap {

    public static final String FOLDER_PROPERTY = "jungigation.folder";
    public static final String PROPERTY_Map = "Map";
    public static final long AUTOSAVE_MILLIS = 60000;
    private static final NavigationGraphProviderForMap instance = new NavigationGraphProviderForMap();
    private final Logger log = Logger.getLogger(NavigationGraphProviderForMap.class);
    /**
     * The graph last given out for each map: the one the autosave writes.
     */
    private final Map<String, NavigationGraphSynchronized> graphs = new ConcurrentHashMap<String, NavigationGraphSynchronized>();
    private final Set<String> learnedMaps = new HashSet<String>();
    private Timer timer;

    public static NavigationGraphProviderForMap getInstance() {
        return instance;
    }

    public File getGraphFile(String mapName) {
        return new File(System.getProperty(FOLDER_PROPERTY, "navigationGraphs"), mapName + ".graph");
    }

    /**
     * Loads the map's saved graph, or makes an empty one, and adds each navigation point and link of the map that it
     * does not hold yet.
     */
    public synchronized NavigationGraphSynchronized getNavigationDataForMapWithChceckAndInitialization(String mapName, Collection<NavPoint> navpoints) {
        File file = getGraphFile(mapName);
        NavigationGraphSynchronized graph;
        try {
            graph = file.exists() ? load(file) : new NavigationGraphSynchronized();
        } catch (IOException ex) {
            throw new RuntimeException("Can't read the navigation graph " + file + ": " + ex.getMessage(), ex);
        }
        graph.addAdditionalParameter(PROPERTY_Map, mapName);
        Map<MyVertice, MyVertice> vertices = new HashMap<MyVertice, MyVertice>();
        for (MyVertice vertice : graph.getVertices()) {
            vertices.put(vertice, vertice);
        }
        for (NavPoint navPoint : navpoints) {
            MyVertice vertice = new MyVertice(navPoint);
            if (!vertices.containsKey(vertice)) {
                graph.addVertex(vertice);
                vertices.put(vertice, vertice);
            }
        }
        for (NavPoint navPoint : navpoints) {
            for (NavPointNeighbourLink link : navPoint.getOutgoingEdges().values()) {
                MyVertice from = vertices.get(new MyVertice(navPoint));
                MyVertice to = vertices.get(new MyVertice(link.getToNavPoint()));
                if (to != null && graph.findEdge(from, to) == null) {
                    graph.addEdge(new MyEdge(from.getLocation().getDistance(to.getLocation())), from, to);
                }
            }
        }
        graphs.put(mapName, graph);
        int travelled = 0;
        for (MyEdge edge : graph.getEdges()) {
            travelled += edge.getTravelCount() > 0 ? 1 : 0;
        }
        log.info("Navigation graph of " + mapName + (file.exists() ? " loaded from " + file : " built") + ": "
                + graph.getVertexCount() + " vertices, " + graph.getEdgeCount() + " edges, " + travelled + " travelled; learning time "
                + graph.getLearningTime() + " s, " + graph.getStucksCount() + " stucks, " + graph.getRespawnCount() + " respawns");
        return graph;
    }

    private NavigationGraphSynchronized load(File file) throws IOException {
        Map<String, String> properties = new HashMap<String, String>();
        Map<String, MyVertice> vertices = new HashMap<String, MyVertice>();
        Map<MyEdge, MyVertice[]> edges = new HashMap<MyEdge, MyVertice[]>();
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split(" ", line.startsWith("property") ? 3 : 0);
                if (f[0].equals("property")) {
                    properties.put(f[1], f.length > 2 ? f[2] : "");
                } else if (f[0].equals("vertex")) {
                    vertices.put(f[1], new MyVertice(UnrealId.get(f[1]), new Location(Double.parseDouble(f[2]),
                            Double.parseDouble(f[3]), Double.parseDouble(f[4])), Integer.parseInt(f[5])));
                } else if (f[0].equals("edge")) {
                    edges.put(new MyEdge(Double.parseDouble(f[3]), Integer.parseInt(f[4]), Double.parseDouble(f[5])),
                            new MyVertice[]{vertices.get(f[1]), vertices.get(f[2])});
                }
            }
        }
        NavigationGraphSynchronized graph = new NavigationGraphSynchronized(
                Double.parseDouble(properties.remove(NavigationGraphSynchronized.PROPERTY_LearningTime)),
                Long.parseLong(properties.remove(NavigationGraphSynchronized.PROPERTY_StucksCount)),
                Long.parseLong(properties.remove(NavigationGraphSynchronized.PROPERTY_RespawnCount)), properties);
        for (MyVertice vertice : vertices.values()) {
            graph.addVertex(vertice);
        }
        for (Map.Entry<MyEdge, MyVertice[]> edge : edges.entrySet()) {
            graph.addEdge(edge.getKey(), edge.getValue()[0], edge.getValue()[1]);
        }
        return graph;
    }

    /**
     * Writes the graph to the file of its map (the additional property Map).
     */
    public synchronized void saveNavigationGraph(NavigationGraphSynchronized graph) throws IOException {
        File file = getGraphFile(graph.getAdditionalParameter(PROPERTY_Map));
        if (file.getParentFile() != null) {
            Files.createDirectories(file.getParentFile().toPath());
        }
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            out.println("property " + NavigationGraphSynchronized.PROPERTY_LearningTime + " " + graph.getLearningTime());
            out.println("property " + NavigationGraphSynchronized.PROPERTY_StucksCount + " " + graph.getStucksCount());
            out.println("property " + NavigationGraphSynchronized.PROPERTY_RespawnCount + " " + graph.getRespawnCount());
            for (Map.Entry<String, String> property : graph.getAdditionalProperties().entrySet()) {
                out.println("property " + property.getKey() + " " + property.getValue());
            }
            for (MyVertice v : graph.getVertices()) {
                out.println(String.format(Locale.ENGLISH, "vertex %s %s %s %s %d", v.getId().getStringId(),
                        v.getLocation().x, v.getLocation().y, v.getLocation().z, v.getSpawnFor()));
            }
            for (MyEdge e : graph.getEdges()) {
                out.println(String.format(Locale.ENGLISH, "edge %s %s %s %d %s", graph.getSource(e), graph.getDest(e),
                        e.getLength(), e.getTravelCount(), e.getTravelTimeSum()));
            }
        }
        log.info("Navigation graph saved to " + file);
    }

    /**
     * Saves the map's graph every minute from now on.
     */
    public synchronized void startLearningMap(final String mapName) {
        if (!learnedMaps.add(mapName)) {
            return;
        }
        if (timer == null) {
            timer = new Timer("Autosave of navigation graphs", true);
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    saveNavigationGraph(graphs.get(mapName));
                } catch (IOException ex) {
                    log.warn("Autosave of the graph of " + mapName + " failed: " + ex.getMessage(), ex);
                }
            }
        }, AUTOSAVE_MILLIS, AUTOSAVE_MILLIS);
    }
}
