package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

/**
 * Corridor between two neighbouring rooms. It starts in room (x, y) and leads to (x + 1, y) when
 * horizontal, to (x, y + 1) otherwise.
 */
public class Corridor {

    private int x;
    private int y;
    private boolean horizontal;

    public Corridor(int x, int y, boolean horizontal) {
        this.x = x;
        this.y = y;
        this.horizontal = horizontal;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * Equality covers x, y and orientation only, so a VerticalCorridor equals the Corridor built by
     * AbstractRandomMapGenerator for the same place.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Corridor)) {
            return false;
        }
        final Corridor other = (Corridor) obj;
        return x == other.x && y == other.y && horizontal == other.horizontal;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 73 * hash + this.x;
        hash = 73 * hash + this.y;
        hash = 73 * hash + (this.horizontal ? 1 : 0);
        return hash;
    }
}
