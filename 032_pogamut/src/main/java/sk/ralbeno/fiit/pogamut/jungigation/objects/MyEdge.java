package sk.ralbeno.fiit.pogamut.jungigation.objects;

import java.util.Locale;

/**
 * Edge of the navigation graph: the way from one navigation point to a linked one, and the times the bots needed
 * for it. Its travel time is the mean of those times; an edge not travelled yet is estimated by its length at
 * running speed.
 */
public class MyEdge {

    /**
     * Running speed of a bot (game units a second), for the estimate of an edge not travelled yet.
     */
    public static final double RUNNING_SPEED = 440;
    private final double length;
    private int travelCount;
    private double travelTimeSum;

    public MyEdge(double length) {
        this(length, 0, 0);
    }

    public MyEdge(double length, int travelCount, double travelTimeSum) {
        this.length = length;
        this.travelCount = travelCount;
        this.travelTimeSum = travelTimeSum;
    }

    public synchronized void addNewTravelTime(double time) {
        travelCount++;
        travelTimeSum += time;
    }

    /**
     * The learned time (seconds) to travel this edge, which the path planner weighs it by.
     */
    public synchronized double getTravelTime() {
        return travelCount == 0 ? length / RUNNING_SPEED : travelTimeSum / travelCount;
    }

    public double getLength() {
        return length;
    }

    public synchronized int getTravelCount() {
        return travelCount;
    }

    public synchronized double getTravelTimeSum() {
        return travelTimeSum;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%.2fs", getTravelTime());
    }
}
