package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

/** Corridor from room (x, y) to room (x, y + 1) */
public class VerticalCorridor extends Corridor {

    public VerticalCorridor(int x, int y) {
        super(x, y, false);
    }
}
