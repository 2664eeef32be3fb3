/*
 * Runs the VelriRo bot on a world file through Play.run and inspects the text it returns, plus the
 * semicolon-separated CSV log the bot writes. One test checks the route and the health track,
 * another runs the bot with the CSV path blocked, and the last uses a map with no plan.
 */
package velriro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cz.cuni.amis.utils.exception.PogamutException;
import gameserver.GameServer;
import gameserver.Play;

public class VelriRoTest {

    @Test
    public void walksThePlanToTheBlueFlagAndBackAcrossTheRiverAndLogsTheRun() throws Exception {
        // The lambda is the bot's entry point, started inside the game.
        String out = Play.run(new File("water.world"), 90, () -> VelriRo.main(new String[0]));
        List<String> targets = new ArrayList<String>();
        // \R matches any line break. Only SEVERE lines naming a path node, object, inventory spot
        // or flag base are kept, and at most nine of them.
        for (String line : out.split("\\R"))
            if (line.matches("\\(PlanningBot\\) SEVERE: (PathNode|UTObject|InventorySpot|RedFlagBase|BlueFlagBase)\\d*") && targets.size() < 9)
                targets.add(line.substring(line.indexOf(": ") + 2));
        // The whole log is the failure message. The route goes out to BlueFlagBase, returns over
        // the same nodes, and passes InventorySpot1 before RedFlagBase.
        assertEquals(out, Arrays.asList("PathNode1", "UTObject1", "PathNode2", "BlueFlagBase",
                "PathNode2", "UTObject1", "PathNode1", "InventorySpot1", "RedFlagBase"), targets);
        // If RedFlagBase never appears, indexOf gives -1 and substring throws, which also fails
        // the test.
        String afterHome = out.substring(out.indexOf("SEVERE: RedFlagBase"));
        assertTrue(afterHome.contains("SEVERE: Arrived"));

        List<String> csv = Files.readAllLines(new File("PlanningBot.csv").toPath());
        assertEquals("Time;Health;Deaths;Distance;Score", csv.get(0));
        List<Integer> health = new ArrayList<Integer>();
        // The header row is skipped, and health is the second column.
        for (String row : csv.subList(1, csv.size())) health.add(Integer.parseInt(row.split(";")[1]));
        // Two crossings of the river cost 20 each; the medkit on the way home gives 25.
        int lowest = health.indexOf(60);
        // Health runs 100, 80, 60, then 85. lowest > 0 means 60 is not the first row, and 85 must
        // come at or after it.
        assertTrue(health.toString(), health.contains(80) && lowest > 0 && health.subList(lowest, health.size()).contains(85));
    }

    @Test
    public void walksThePlanWhenItsCsvFileCannotBeOpened() throws Exception {
        Path csv = new File("PlanningBot.csv").toPath();
        Files.deleteIfExists(csv);
        // A directory at the CSV path cannot be opened as a file. The bot must log the error and
        // still reach BlueFlagBase.
        Files.createDirectory(csv);
        try {
            String out = Play.run(new File("water.world"), 30, () -> VelriRo.main(new String[0]));
            assertTrue(out, out.contains("SEVERE: Observer ERROR! Can't open file.") && out.contains("SEVERE: BlueFlagBase"));
        } finally {
            // Deleted in finally so later runs can write the CSV.
            Files.delete(csv);
        }
    }

    @Test
    public void aMapWithNoPlanStopsTheBotWithTheSolversAnswer() throws Exception {
        try {
            Play.run("/noplan.world", 20, () -> VelriRo.main(new String[0]));
            fail("the bot started without a plan");
        } catch (PogamutException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No plan solves"));
        } finally {
            GameServer.get().end(); // the game the failed spawn left behind
        }
    }
}
