package sk.ralbeno.fiit.pogamut.iexplorer6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sk.ralbeno.fiit.pogamut.jungigation.objects.NavigationGraphProviderForMap;

/**
 * Iexplorer6 started as the README starts it, on corridor.world: four rooms in a row, one second's run apart, and a
 * ledge behind a wall beyond the last one. The checks read the graph it saved.
 */
public class Iexplorer6Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Plays the ticks and returns the file of the map's graph. */
    private File start(int ticks) throws Exception {
        System.setProperty("game.world", new File(getClass().getResource("/corridor.world").toURI()).getPath());
        System.setProperty("game.ticks", String.valueOf(ticks));
        // a real pause: the bot hands each path to its executor from a thread of its own
        System.setProperty("game.tickMillis", "1");
        System.setProperty(NavigationGraphProviderForMap.FOLDER_PROPERTY, folder.getRoot().getPath());
        Iexplorer6.main(new String[0]);
        return new File(folder.getRoot(), "DM-Corridor.graph");
    }

    /** Each property KEY to its value, each edge FROM-TO to its length, travels and summed time. */
    private static Map<String, String[]> read(File graph) throws Exception {
        Map<String, String[]> records = new HashMap<String, String[]>();
        for (String line : Files.readAllLines(graph.toPath())) {
            String[] f = line.split(" ");
            records.put(f[0].equals("edge") ? f[1] + "-" + f[2] : f[1], Arrays.copyOfRange(f, f[0].equals("edge") ? 3 : 2, f.length));
        }
        return records;
    }

    private static double meanTime(String[] edge) {
        return Double.parseDouble(edge[2]) / Integer.parseInt(edge[1]);
    }

    @Test
    public void walkedEdgesGetTheirTravelTimesAndTheEdgeWhereItGetsStuckItsPenalty() throws Exception {
        Map<String, String[]> graph = read(start(800));
        int timed = 0;
        for (String edge : new String[]{"Room1-Room2", "Room2-Room1", "Room2-Room3", "Room3-Room2", "Room3-Room4", "Room4-Room3"}) {
            if (Integer.parseInt(graph.get(edge)[1]) > 0) {
                timed++;
                assertEquals(edge, 1.0, meanTime(graph.get(edge)), 0.26);
            }
        }
        assertTrue(timed > 0);
        assertTrue(Integer.parseInt(graph.get("Room4-Ledge")[1]) > 0);
        assertEquals(1000, meanTime(graph.get("Room4-Ledge")), 0.001);
        assertTrue(Long.parseLong(graph.get("StucksCount")[0]) > 0);
        assertEquals("0", graph.get("Ledge-Room4")[1]);
    }

    @Test
    public void aSecondStartLoadsTheGraphSavedAtADeathWithItsLearnedTimesAndStatistics() throws Exception {
        Map<String, String[]> saved = read(start(400));
        assertTrue(Long.parseLong(saved.get("RespawnCount")[0]) > 0);
        int travelled = 0;
        for (String[] record : saved.values()) {
            travelled += record.length == 3 && !record[1].equals("0") ? 1 : 0;
        }
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getRootLogger().addAppender(appender);
        try {
            start(4);
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
        assertTrue(log.toString(), log.toString().contains("DM-Corridor loaded from "));
        assertTrue(log.toString(), log.toString().contains(": 5 vertices, 8 edges, " + travelled + " travelled; learning time "
                + saved.get("LearningTime")[0] + " s, " + saved.get("StucksCount")[0] + " stucks, " + saved.get("RespawnCount")[0] + " respawns"));
    }
}
