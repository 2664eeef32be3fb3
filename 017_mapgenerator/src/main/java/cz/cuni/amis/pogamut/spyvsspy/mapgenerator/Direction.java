/*
 * Four grid facings, each with a yaw value; WEST uses -1 rather than 3.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

public enum Direction {

    NORTH(0), EAST(1), SOUTH(2), WEST(-1);
    private int yawRotation;

    private Direction(int yawRotation) {
        this.yawRotation = yawRotation;
    }

    public int getYawRotation() {
        return yawRotation;
    }
}
