package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

/** Corridor from room (x, y) to room (x + 1, y) */
public class HorizontalCorridor extends Corridor {

    public HorizontalCorridor(int x, int y) {
        super(x, y, true);
    }
}
