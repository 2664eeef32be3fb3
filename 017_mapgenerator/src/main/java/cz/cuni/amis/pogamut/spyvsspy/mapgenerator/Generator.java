/*
 * The constructor collects every corridor that some button opens or closes as a door, merges these
 * with the definition's open corridors and sorts them by y, x and orientation. generate then
 * writes the level and the bot metadata, and the Kismet sequence only when it is enabled; each is
 * built as a string in memory. All three outputs name their objects through the same helpers, so
 * the names in the metadata and the Kismet references match the actors of the level. The level
 * starts as one solid block, and each room and corridor is cut out of it.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Writes a map definition out as an Unreal level (.t3d), its metadata for the bots (.xml) and the
 * Kismet sequence (.t3d) that makes the buttons open and close the doors.
 * <p>
 * Room (x, y) is centred at X = y * ROOM_SPACING, Y = -x * ROOM_SPACING, so a button with the yaw
 * of its Direction faces into its room and its Matinee pushes it into the wall.
 */
public class Generator {

    /**
     * Rooms are 768 wide on a 1024 grid, so neighbours are 256 apart, the length of each corridor
     * brush and also CORRIDOR_SIZE.
     */
    static final int ROOM_SPACING = 1024;
    static final int ROOM_SIZE = 768;
    static final int ROOM_HEIGHT = 384;
    static final int CORRIDOR_SIZE = 256;
    /**
     * A door's centre sits at half this height, 80 above the floor.
     */
    static final int DOOR_HEIGHT = 160;
    static final int BUTTON_HEIGHT = 128;
    /** Unreal rotation units in a quarter turn */
    static final int QUARTER_TURN = 16384;

    /** Corners of the faces of a box, as signs of the half sizes */
    private static final int[][][] BOX_FACES = {
        {{-1, -1, -1}, {-1, -1, 1}, {-1, 1, 1}, {-1, 1, -1}},
        {{1, 1, -1}, {1, 1, 1}, {1, -1, 1}, {1, -1, -1}},
        {{1, -1, -1}, {1, -1, 1}, {-1, -1, 1}, {-1, -1, -1}},
        {{-1, 1, -1}, {-1, 1, 1}, {1, 1, 1}, {1, 1, -1}},
        {{-1, 1, -1}, {1, 1, -1}, {1, -1, -1}, {-1, -1, -1}},
        {{-1, -1, 1}, {1, -1, 1}, {1, 1, 1}, {-1, 1, 1}}
    };

    private MapDefinition definition;
    /** Print each file as it is written */
    private boolean verbose;
    /** Write the Kismet file; without it the buttons do nothing */
    private boolean generateKismet;
    /** Every corridor of the map, doors or not, in grid order */
    private List<Corridor> corridors = new ArrayList<Corridor>();
    /** Corridors with a door */
    private Set<Corridor> doors = new LinkedHashSet<Corridor>();

    public Generator(MapDefinition definition, boolean verbose, boolean generateKismet) {
        this.definition = definition;
        this.verbose = verbose;
        this.generateKismet = generateKismet;
        // The LinkedHashSet keeps first-seen order, and through Corridor.equals a corridor named
        // by several buttons gets only one door.
        for (ButtonDefinition button : definition.getButtons()) {
            doors.addAll(button.getOpens());
            doors.addAll(button.getCloses());
        }
        // A corridor that is both listed as open and used as a door is cut only once, since the
        // set drops the duplicate.
        Set<Corridor> all = new LinkedHashSet<Corridor>(definition.getOpenCorridors());
        all.addAll(doors);
        corridors.addAll(all);
        // Sorted by y, then x, then vertical before horizontal (false orders before true), so the
        // output order does not depend on how buttons list their corridors.
        corridors.sort(Comparator.comparingInt(Corridor::getY).thenComparingInt(Corridor::getX).thenComparing(Corridor::isHorizontal));
    }

    public void generate(File levelFile, File metadataFile, File kismetFile) {
        write(levelFile, generateLevel());
        write(metadataFile, generateMetadata());
        if (generateKismet) {
            write(kismetFile, generateKismet());
        }
    }

    private void write(File file, String text) {
        try {
            // The absolute form gives a bare relative name a parent directory to create; an
            // IOException is rethrown unchecked with the file named.
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            throw new UncheckedIOException("Could not write " + file, ex);
        }
        if (verbose) {
            System.out.println("Written " + file);
        }
    }

    static String roomName(int x, int y) {
        return "Room_" + x + "_" + y;
    }

    /**
     * Corridor and door names share coordinates and suffix, so a door can be traced to its
     * corridor; _H and _V keep apart the two corridors that start in one room.
     */
    static String corridorName(Corridor corridor) {
        return "Corridor_" + corridor.getX() + "_" + corridor.getY() + (corridor.isHorizontal() ? "_H" : "_V");
    }

    static String doorName(Corridor corridor) {
        return "Door_" + corridor.getX() + "_" + corridor.getY() + (corridor.isHorizontal() ? "_H" : "_V");
    }

    /**
     * The direction is part of the name, so buttons on different walls of one room differ.
     */
    static String buttonName(ButtonDefinition button) {
        return "Button_" + button.getX() + "_" + button.getY() + "_" + button.getDirection();
    }

    /** Grid x and y of the corridor's middle */
    private static double[] corridorCentre(Corridor corridor) {
        // The middle of the span between the two rooms, e.g. a horizontal Corridor(2, 1) gives
        // (2.5, 1).
        return corridor.isHorizontal()
                ? new double[]{corridor.getX() + 0.5, corridor.getY()}
                : new double[]{corridor.getX(), corridor.getY() + 0.5};
    }

    private static String location(double gridX, double gridY, double z) {
        // Grid y becomes world X and grid x becomes negative world Y, e.g. grid (2.5, 1) at z 128
        // gives X=1024.0, Y=-2560.0; Locale.ROOT keeps a decimal point under any default locale.
        return String.format(Locale.ROOT, "Location=(X=%.1f,Y=%.1f,Z=%.1f)", gridY * ROOM_SPACING, -gridX * ROOM_SPACING, z);
    }

    private static String rotation(int yaw) {
        return "Rotation=(Pitch=0,Yaw=" + yaw + ",Roll=0)";
    }

    private static void actor(StringBuilder out, String cls, String name, String... properties) {
        // Tag and Name come after the given properties and both equal the actor name, which the
        // Kismet file uses to reference doors, buttons and triggers.
        out.append("      Begin Actor Class=").append(cls).append(" Name=").append(name)
                .append(" Archetype=").append(cls).append("'Engine.Default__").append(cls).append("'\n");
        for (String property : properties) {
            out.append("         ").append(property).append("\n");
        }
        out.append("         Tag=\"").append(name).append("\"\n");
        out.append("         Name=\"").append(name).append("\"\n");
        out.append("      End Actor\n");
    }

    /** A box brush, sizes along the world X, Y and Z */
    private static void brush(StringBuilder out, String name, String csgOper, String location, double sizeX, double sizeY, double sizeZ) {
        // Each face is four corners of a box centred on the origin, scaled by the half sizes; the
        // actor's Location then moves the box into place.
        StringBuilder polygons = new StringBuilder();
        for (int[][] face : BOX_FACES) {
            polygons.append("               Begin Polygon\n");
            for (int[] corner : face) {
                polygons.append(String.format(Locale.ROOT, "                  Vertex   %f,%f,%f\n",
                        corner[0] * sizeX / 2, corner[1] * sizeY / 2, corner[2] * sizeZ / 2));
            }
            polygons.append("               End Polygon\n");
        }
        // The whole polygon list goes in as one multi-line property of the Brush actor.
        actor(out, "Brush", name, "CsgOper=" + csgOper,
                "Begin Brush Name=" + name + "_Model\n"
                + "            Begin PolyList\n" + polygons + "            End PolyList\n"
                + "         End Brush",
                "Brush=Model'" + name + "_Model'", location);
    }

    /** Placeholder mesh for doors and buttons */
    private static String mesh(String scale) {
        return "Begin Object Class=StaticMeshComponent Name=StaticMeshComponent0\n"
                + "            StaticMesh=StaticMesh'EngineMeshes.Cube'\n"
                + "         End Object\n"
                + "         DrawScale3D=" + scale;
    }

    String generateLevel() {
        // width counts grid x and height counts grid y, and grid y runs along world X, so the
        // block's X size uses height and its Y size uses width, e.g. 3 wide and 2 high gives 2048
        // by 3072.
        int width = definition.getWidth();
        int height = definition.getHeight();
        StringBuilder out = new StringBuilder("Begin Map\n   Begin Level NAME=PersistentLevel\n");
        // the solid block the rooms and corridors are cut from
        brush(out, "Level_Block", "CSG_Add", location((width - 1) / 2.0, (height - 1) / 2.0, ROOM_HEIGHT / 2.0),
                height * ROOM_SPACING, width * ROOM_SPACING, ROOM_HEIGHT + 2 * CORRIDOR_SIZE);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Room centres are at ROOM_HEIGHT / 2, so a room spans z 0 to 384 inside the
                // block, which spans -256 to 640.
                brush(out, roomName(x, y), "CSG_Subtract", location(x, y, ROOM_HEIGHT / 2.0), ROOM_SIZE, ROOM_SIZE, ROOM_HEIGHT);
            }
        }
        for (Corridor corridor : corridors) {
            double[] centre = corridorCentre(corridor);
            // A horizontal corridor joins rooms along grid x, which is world Y, so its Y size is
            // the 256 gap and its X size the corridor width; a vertical corridor swaps the two.
            brush(out, corridorName(corridor), "CSG_Subtract", location(centre[0], centre[1], CORRIDOR_SIZE / 2.0),
                    corridor.isHorizontal() ? CORRIDOR_SIZE : ROOM_SPACING - ROOM_SIZE,
                    corridor.isHorizontal() ? ROOM_SPACING - ROOM_SIZE : CORRIDOR_SIZE, CORRIDOR_SIZE);
            if (doors.contains(corridor)) {
                // The door is a cube that is thin along X; a horizontal corridor's door is turned
                // a quarter turn so that it stands across that corridor's run along world Y.
                actor(out, "InterpActor", doorName(corridor), mesh("(X=0.0625,Y=1.0,Z=0.625)"),
                        location(centre[0], centre[1], DOOR_HEIGHT / 2.0), rotation(corridor.isHorizontal() ? QUARTER_TURN : 0));
            }
        }
        for (ButtonDefinition button : definition.getButtons()) {
            // on the wall, facing into the room
            double[] wall = {button.getX(), button.getY()};
            // (384 - 8) / 1024 = 0.3671875 grid units, so the button sits 376 units from the room
            // centre, 8 short of the wall.
            double offset = (ROOM_SIZE / 2.0 - 8) / ROOM_SPACING;
            // NORTH lowers grid y, which is world X; EAST raises grid x, which lowers world Y.
            switch (button.getDirection()) {
                case NORTH:
                    wall[1] -= offset;
                    break;
                case EAST:
                    wall[0] += offset;
                    break;
                case SOUTH:
                    wall[1] += offset;
                    break;
                case WEST:
                    wall[0] -= offset;
                    break;
            }
            String location = location(wall[0], wall[1], BUTTON_HEIGHT);
            String rotation = rotation(button.getDirection().getYawRotation() * QUARTER_TURN);
            actor(out, "InterpActor", buttonName(button), mesh("(X=0.03125,Y=0.125,Z=0.125)"), location, rotation);
            // The Trigger takes the button's place and rotation; its name is the originator that
            // the Kismet Used event refers to.
            actor(out, "Trigger", "Trigger_" + buttonName(button), location, rotation);
        }
        return out.append("   End Level\nEnd Map\n").toString();
    }

    String generateMetadata() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        out.append("<level width=\"").append(definition.getWidth()).append("\" height=\"").append(definition.getHeight()).append("\">\n");
        for (int y = 0; y < definition.getHeight(); y++) {
            for (int x = 0; x < definition.getWidth(); x++) {
                out.append("  <room name=\"").append(roomName(x, y)).append("\" x=\"").append(x).append("\" y=\"").append(y).append("\"/>\n");
            }
        }
        for (Corridor corridor : corridors) {
            // from is the corridor's own room and to is its neighbour by orientation; the door
            // attribute appears only for corridors that have a door.
            out.append("  <corridor name=\"").append(corridorName(corridor))
                    .append("\" from=\"").append(roomName(corridor.getX(), corridor.getY()))
                    .append("\" to=\"").append(corridor.isHorizontal() ? roomName(corridor.getX() + 1, corridor.getY()) : roomName(corridor.getX(), corridor.getY() + 1));
            if (doors.contains(corridor)) {
                out.append("\" door=\"").append(doorName(corridor));
            }
            out.append("\"/>\n");
        }
        for (ButtonDefinition button : definition.getButtons()) {
            out.append("  <button name=\"").append(buttonName(button)).append("\" room=\"").append(roomName(button.getX(), button.getY()))
                    .append("\" wall=\"").append(button.getDirection()).append("\">\n");
            for (Corridor corridor : button.getOpens()) {
                out.append("    <opens corridor=\"").append(corridorName(corridor)).append("\"/>\n");
            }
            for (Corridor corridor : button.getCloses()) {
                out.append("    <closes corridor=\"").append(corridorName(corridor)).append("\"/>\n");
            }
            out.append("  </button>\n");
        }
        return out.append("</level>\n").toString();
    }

    private static void sequenceObject(StringBuilder out, String cls, String name, String... properties) {
        out.append("Begin Object Class=").append(cls).append(" Name=").append(name).append("\n");
        for (String property : properties) {
            out.append("   ").append(property).append("\n");
        }
        out.append("   Name=\"").append(name).append("\"\n");
        out.append("   ObjectArchetype=").append(cls).append("'Engine.Default__").append(cls).append("'\n");
        out.append("End Object\n");
    }

    /** Matinee that plays the animation on the actor, bound to the animation's group "Mover" */
    private static void matinee(StringBuilder out, String actorName, String matineeData) {
        // The InterpData text comes first; the SeqAct_Interp links it by the name Matinee_ plus
        // the actor name, so callers pass exactly that name to toT3D.
        out.append(matineeData);
        sequenceObject(out, "SeqVar_Object", "Var_" + actorName, "ObjValue=InterpActor'" + actorName + "'");
        sequenceObject(out, "SeqAct_Interp", "Interp_" + actorName,
                "VariableLinks(0)=(LinkedVariables=(InterpData'Matinee_" + actorName + "'),LinkDesc=\"Data\")",
                "VariableLinks(1)=(LinkedVariables=(SeqVar_Object'Var_" + actorName + "'),LinkDesc=\"Mover\")");
    }

    /**
     * Pressing a button plays its own Matinee, plays the Matinee of each door it opens (input 0,
     * Play) and reverses that of each door it closes (input 1, Reverse).
     */
    String generateKismet() {
        StringBuilder out = new StringBuilder();
        // Iterating the set writes one Matinee per door, however many buttons use it.
        for (Corridor door : doors) {
            matinee(out, doorName(door), new DoorMatineeData().toT3D("Matinee_" + doorName(door)));
        }
        for (ButtonDefinition button : definition.getButtons()) {
            String name = buttonName(button);
            matinee(out, name, new ButtonMatineeData().toT3D("Matinee_" + name));
            // The button's own Matinee is the first link; the door links follow, each with its
            // input index.
            StringBuilder links = new StringBuilder("(LinkedOp=SeqAct_Interp'Interp_" + name + "')");
            for (Corridor corridor : button.getOpens()) {
                links.append(",(LinkedOp=SeqAct_Interp'Interp_").append(doorName(corridor)).append("',InputLinkIdx=0)");
            }
            for (Corridor corridor : button.getCloses()) {
                links.append(",(LinkedOp=SeqAct_Interp'Interp_").append(doorName(corridor)).append("',InputLinkIdx=1)");
            }
            sequenceObject(out, "SeqEvent_Used", "Used_" + name, "Originator=Trigger'Trigger_" + name + "'",
                    "OutputLinks(0)=(Links=(" + links + "),LinkDesc=\"Out\")");
        }
        return out.toString();
    }
}
