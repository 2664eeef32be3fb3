package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A button on the wall of room (x, y) facing the given direction. Pressing it opens the doors of
 * the corridors in opens and closes those in closes.
 */
public class ButtonDefinition {

    private int x;
    private int y;
    private Direction direction;
    private List<Corridor> opens = new ArrayList<Corridor>();
    private List<Corridor> closes = new ArrayList<Corridor>();

    /** Either array may be null for none */
    public ButtonDefinition(int x, int y, Direction direction, Corridor[] opens, Corridor[] closes) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        if (opens != null) {
            this.opens.addAll(Arrays.asList(opens));
        }
        if (closes != null) {
            this.closes.addAll(Arrays.asList(closes));
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Direction getDirection() {
        return direction;
    }

    public List<Corridor> getOpens() {
        return opens;
    }

    public List<Corridor> getCloses() {
        return closes;
    }

    public void addOpen(Corridor corridor) {
        opens.add(corridor);
    }

    public void addClose(Corridor corridor) {
        closes.add(corridor);
    }
}
