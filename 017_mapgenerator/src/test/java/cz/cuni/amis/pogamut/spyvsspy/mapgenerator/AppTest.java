/*
 * Checks the map generator end to end: the default App run, that a fixed seed gives the same
 * files, and the argument checks of addButtonInteractionToLocation. checkMetadata parses a
 * metadata XML file, asserts the map's structural rules and returns the room count, so the App run
 * and a generated 6x5 map share one validator. generate turns a RandomMapGenerator definition into
 * level, metadata and kismet files through Generator, under a fresh temporary folder on each call.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The tests run with target/run as working directory (see pom.xml), so App writes into target/. */
public class AppTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so each newFolder call
     * yields a separate place for generated maps.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void appWritesLevelMetadataAndKismet() throws Exception {
        // Paths are relative to the working directory and reach into sibling modules; the test
        // reads them as the files App.main writes when given no arguments.
        File level = new File("../spyvsspy-udk/src/main/udk/UDKGame/Content/Maps/Relaxed_13x13_4.t3d");
        File metadata = new File("../spyvsspy-bots/src/main/resources/level-metadata/Relaxed_13x13_4.xml");
        File kismet = new File("../spyvsspy-udk/src/main/udk/UDKGame/Content/Maps/Relaxed_13x13_4_kismet.t3d");
        // Deleting first means the reads below fail unless this run wrote the files, instead of
        // passing on leftovers from an earlier run.
        level.delete();
        metadata.delete();
        kismet.delete();
        // System.out is captured so the single status line App prints can be compared; the finally
        // restores it even if main throws, keeping later output visible.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            App.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("Level Relaxed_13x13_4 generated", printed.toString().trim());
        String levelText = new String(Files.readAllBytes(level.toPath()), "UTF-8");
        assertTrue(levelText.startsWith("Begin Map\n"));
        assertTrue(levelText.contains("Begin Actor Class=Brush Name=Room_12_12 "));
        assertTrue(levelText.contains("Begin Actor Class=Trigger Name=Trigger_Button_"));
        String kismetText = new String(Files.readAllBytes(kismet.toPath()), "UTF-8");
        assertTrue(kismetText.contains("Begin Object Class=SeqEvent_Used Name=Used_Button_"));
        // A 13x13 level must yield 169 rooms, on top of passing every structural check.
        assertEquals(169, checkMetadata(metadata));
    }

    @Test
    public void sameSeedGivesSameFiles() throws Exception {
        // Two separate folders with the same seed 42; byte equality of all three outputs means the
        // result depends on the seed alone, not on anything that differs between the calls.
        File[] first = generate(temp.newFolder(), 42);
        File[] second = generate(temp.newFolder(), 42);
        for (int i = 0; i < first.length; i++) {
            // The file name is the failure message, telling whether the level, metadata or kismet
            // file differed.
            assertArrayEquals(first[i].getName(), Files.readAllBytes(first[i].toPath()), Files.readAllBytes(second[i].toPath()));
        }
    }

    @Test
    public void corridorsJoinNeighboursAndButtonsSitOnInnerWalls() throws Exception {
        // Index 1 is the metadata file; a 6x5 map must have 30 rooms.
        assertEquals(30, checkMetadata(generate(temp.newFolder(), 0)[1]));
    }

    @Test
    public void buttonInteractionNeedsNeighbouringDoorEnds() {
        // Arguments: seed 1, a 2x2 map, button distance 1, no open corridors and no closing
        // buttons.
        RandomMapGenerator gen = new RandomMapGenerator(1, 2, 2, 1, 0, 0);
        // createRandomMapDefinition is what normally assigns this map, so calling
        // addButtonInteractionToLocation directly needs it assigned by hand.
        gen.buttonDefinitions = new LinkedHashMap<AbstractRandomMapGenerator.ButtonLocation, ButtonDefinition>();
        Point room = new Point(0, 0);
        // None of the rejected door ends are grid neighbours: (0,0)-(1,1) is diagonal, (0,0)-(0,0)
        // is one room, and (1,0)-(1,2) are two rows apart.
        assertThrows(IllegalArgumentException.class, () -> gen.addButtonInteractionToLocation(room, new Point(0, 0), new Point(1, 1), true));
        assertThrows(IllegalArgumentException.class, () -> gen.addButtonInteractionToLocation(room, new Point(0, 0), new Point(0, 0), true));
        assertThrows(IllegalArgumentException.class, () -> gen.addButtonInteractionToLocation(room, new Point(1, 0), new Point(1, 2), true));

        // on a 2x1 map room (0,0) has one inner wall, so both calls hit the same button
        RandomMapGenerator line = new RandomMapGenerator(1, 2, 1, 1, 0, 0);
        line.buttonDefinitions = new LinkedHashMap<AbstractRandomMapGenerator.ButtonLocation, ButtonDefinition>();
        // Expected results differ: true for the first interaction, false for the second, which
        // names the same corridor with its ends reversed and closes instead of opens.
        assertTrue(line.addButtonInteractionToLocation(room, new Point(0, 0), new Point(1, 0), true));
        assertFalse(line.addButtonInteractionToLocation(room, new Point(1, 0), new Point(0, 0), false));
    }

    /** Level, metadata and kismet of a 6x5 map */
    private File[] generate(File folder, long seed) {
        // Callers rely on this order: index 0 level, 1 metadata, 2 kismet, all in an out subfolder
        // of the given folder.
        File[] files = {new File(folder, "out/level.t3d"), new File(folder, "out/level.xml"), new File(folder, "out/level_kismet.t3d")};
        // Only the seed varies: size 6x5, button distance 2, open-corridor chance 0.2, closing
        // chance 0.5.
        MapDefinition definition = new RandomMapGenerator(seed, 6, 5, 2, 0.2, 0.5).createRandomMapDefinition();
        new Generator(definition, false, true).generate(files[0], files[1], files[2]);
        return files;
    }

    /**
     * Checks that corridors join neighbouring rooms, buttons face inner walls and act on doors, and
     * every room can be reached from room 0_0. Returns the number of rooms.
     */
    private int checkMetadata(File metadata) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(metadata);
        Element level = doc.getDocumentElement();
        int width = Integer.parseInt(level.getAttribute("width"));
        int height = Integer.parseInt(level.getAttribute("height"));
        // Rooms are keyed by name because corridors and buttons refer to them by name, not by
        // coordinates.
        Map<String, Point> rooms = new HashMap<String, Point>();
        NodeList list = doc.getElementsByTagName("room");
        for (int i = 0; i < list.getLength(); i++) {
            Element room = (Element) list.item(i);
            rooms.put(room.getAttribute("name"), new Point(Integer.parseInt(room.getAttribute("x")), Integer.parseInt(room.getAttribute("y"))));
        }
        Map<Point, Set<Point>> links = new HashMap<Point, Set<Point>>();
        Set<String> doors = new HashSet<String>();
        list = doc.getElementsByTagName("corridor");
        for (int i = 0; i < list.getLength(); i++) {
            Element corridor = (Element) list.item(i);
            Point from = rooms.get(corridor.getAttribute("from"));
            Point to = rooms.get(corridor.getAttribute("to"));
            // Manhattan distance must be exactly 1: (2,3) to (3,3) passes, while the diagonal
            // (2,3) to (3,4) gives 2 and fails with the corridor name as message.
            assertEquals(corridor.getAttribute("name"), 1, Math.abs(from.x - to.x) + Math.abs(from.y - to.y));
            // Links are stored both ways, so the search below can walk a corridor from either end.
            links.computeIfAbsent(from, p -> new HashSet<Point>()).add(to);
            links.computeIfAbsent(to, p -> new HashSet<Point>()).add(from);
            // Only corridors carrying a door attribute may be named by a button action.
            if (corridor.hasAttribute("door")) {
                doors.add(corridor.getAttribute("name"));
            }
        }
        list = doc.getElementsByTagName("button");
        for (int i = 0; i < list.getLength(); i++) {
            Element button = (Element) list.item(i);
            Point room = rooms.get(button.getAttribute("room"));
            Direction wall = Direction.valueOf(button.getAttribute("wall"));
            // A wall is inner when a room lies beyond it, with y growing southwards: NORTH needs
            // y>0, SOUTH y<height-1, WEST x>0, and any other value is taken as EAST, needing
            // x<width-1. On the 6x5 map, room (5,4) fails for both SOUTH and EAST.
            boolean inner = wall == Direction.NORTH ? room.y > 0 : wall == Direction.SOUTH ? room.y < height - 1
                    : wall == Direction.WEST ? room.x > 0 : room.x < width - 1;
            assertTrue(button.getAttribute("name"), inner);
            // The wildcard returns every descendant element, so each nested action must name a
            // door corridor, and a button with none fails.
            NodeList acts = button.getElementsByTagName("*");
            assertTrue(button.getAttribute("name"), acts.getLength() > 0);
            for (int j = 0; j < acts.getLength(); j++) {
                assertTrue(doors.contains(((Element) acts.item(j)).getAttribute("corridor")));
            }
        }
        // The search from room 0_0 follows every link, doors included, so the map passes only if
        // all rooms are joined once doors are passable; reached.add skips rooms met twice.
        Set<Point> reached = new HashSet<Point>();
        Deque<Point> toVisit = new ArrayDeque<Point>();
        toVisit.add(new Point(0, 0));
        while (!toVisit.isEmpty()) {
            Point room = toVisit.poll();
            if (reached.add(room)) {
                // getOrDefault covers a room with no corridor at all, which then reaches only
                // itself.
                toVisit.addAll(links.getOrDefault(room, new HashSet<Point>()));
            }
        }
        assertEquals(width * height, reached.size());
        // Returns the number of room elements, which callers compare with width times height.
        return rooms.size();
    }
}
