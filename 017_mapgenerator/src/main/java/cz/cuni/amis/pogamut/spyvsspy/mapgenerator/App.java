/*
 * Generates one fixed 13x13 level from a hard-coded seed and writes its map, metadata and kismet
 * files.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.io.File;

public class App {

    private static Corridor verticalCorridor(int x, int y) {
        return new VerticalCorridor(x, y);
    }

    private static Corridor horizontalCorridor(int x, int y) {
        return new HorizontalCorridor(x, y);
    }

    private static Corridor[] toCorridorArray(Corridor... corridors) {
        return corridors;
    }

    public static void main(String[] args) {
        // Both output directories are relative paths, so they resolve against the working
        // directory main runs from.
        File levelOutputBase = new File("../spyvsspy-udk/src/main/udk/UDKGame/Content/Maps");
        File metadataOutpuBase = new File("../spyvsspy-bots/src/main/resources/level-metadata");
        //level settings
        String levelName = "Relaxed_13x13_4";
        // A fixed seed makes each run produce the same level layout.
        RandomMapGenerator randGen = new RandomMapGenerator(-782245101L, 13, 13, 5, 0.2, 0.0);
        
        //generate level, metadata and kismet
        Generator gen = new Generator(randGen.createRandomMapDefinition(), false, true);
        // All three outputs share levelName; the map and kismet files go to the map directory, the
        // .xml metadata to the bots' resources.
        gen.generate(new File(levelOutputBase, levelName + ".t3d"), new File(metadataOutpuBase, levelName + ".xml"), new File(levelOutputBase, levelName + "_kismet.t3d"));
        System.out.println("Level " + levelName + " generated");
    }
}
