package cz.cuni.amis.pogamut.ut2004.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import gameserver.Play;

/** SimpleBot started as the README starts it, on worlds made for the test; the checks read the commands it printed. */
public class SimpleBotTest {

    /** Plays the world for the ticks and returns the bot's command lines. */
    private List<String> play(String world, int ticks) throws Exception {
        String out = Play.run("/" + world, ticks, () -> SimpleBot.main(new String[0]));
        List<String> lines = new ArrayList<String>();
        for (String line : out.split("\\R")) {
            if (line.startsWith("[") && line.contains("] SimpleBot007: ")) lines.add(line);
        }
        return lines;
    }

    private static double time(String line) {
        return Double.parseDouble(line.substring(1, line.indexOf(']')));
    }

    @Test
    public void walksToTheNavpointsAlongTheLinksRoundTheCorner() throws Exception {
        List<String> lines = play("corner.world", 400);
        assertEquals("say \"I am alive!\"", lines.get(1).substring(lines.get(1).indexOf(": ") + 2));
        String hall = "[0.00; 0.00; 0.00]", corner = "[440.00; 0.00; 0.00]", garden = "[440.00; 440.00; 0.00]";
        List<String> links = Arrays.asList(hall + " then " + corner, corner + " then " + hall, corner + " then " + garden, garden + " then " + corner);
        boolean roundTheCorner = false;
        int moves = 0;
        for (String line : lines) {
            String command = line.substring(line.indexOf(": ") + 2);
            if (!command.startsWith("move ")) continue;
            moves++;
            String to = command.substring(5);
            assertTrue(line, to.contains(" then ") ? links.contains(to) : Arrays.asList(hall, corner, garden).contains(to));
            roundTheCorner |= to.equals(corner + " then " + garden) || to.equals(corner + " then " + hall);
        }
        assertTrue(moves > 10);
        assertTrue(roundTheCorner);
        assertFalse(lines.toString(), lines.toString().contains(": jump"));
    }

    @Test
    public void jumpsWhenTheWallHoldsItShortOfTheBalcony() throws Exception {
        List<String> lines = play("balcony.world", 400);
        int jump = -1;
        for (int i = 0; i < lines.size() && jump < 0; i++) {
            if (lines.get(i).endsWith(": jump")) jump = i;
        }
        assertTrue(lines.toString(), jump > 0);
        assertTrue(lines.get(jump - 1), lines.get(jump - 1).endsWith(": move [0.00; 1200.00; 0.00]"));
        // held at the wall (y=800), 360 units short, for more than 3 s
        assertTrue(time(lines.get(jump)) - time(lines.get(jump - 1)) >= 360 / 440.0 + 3);
        // the jump shows as a move: it keeps the next target it picks and runs for it
        assertTrue(lines.toString(), jump + 1 < lines.size() && lines.get(jump + 1).contains(": move "));
    }

    @Test
    public void goesOnToNewTargetsAfterEachJumpAtTheWall() throws Exception {
        List<String> lines = play("maze.world", 1600);
        int jumps = 0;
        for (String line : lines) {
            if (line.endsWith(": jump")) jumps++;
        }
        assertTrue(lines.toString(), jumps > 1);
        // still choosing targets near the end of the 400 s game
        assertTrue(lines.toString(), time(lines.get(lines.size() - 1)) > 300);
    }
}
