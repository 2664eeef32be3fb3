/*
 * Represents one navigation point in a graph of crossroads that see each other along the x and y
 * axes. Other visible crossroads are sorted into four axis directions by
 * DIRECTION.computeDirection; points that are not exactly aligned are dropped, and path distances
 * come from a FloydWarshallMap. Callers add points with putVisibleCrossroad and then call
 * finalizeNode, which orders each direction's list nearest first.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.floydwarshall.FloydWarshallMap;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Node in crossroads visibility graph.
 *
 */
public class CrossroadNode {

    public enum DIRECTION {

        LEFT, RIGHT, UP, DOWN;

        /**
         * Uses exact float equality and never compares z. A point is RIGHT or LEFT only if both y
         * values are equal, and UP or DOWN (larger or smaller y) only if both x values are equal.
         * If both coordinates differ the result is null. For example, from (0,0) to (0,5) gives
         * UP, and to (3,5) gives null. Identical x and y throw IllegalArgumentException.
         */
        public static DIRECTION computeDirection(NavPoint from, NavPoint to) {

            if (from.getLocation().x < to.getLocation().x) {
                if (from.getLocation().y != to.getLocation().y) {
                    return null;
                }
                return RIGHT;
            } else if (from.getLocation().x == to.getLocation().x) {
                if (from.getLocation().y < to.getLocation().y) {
                    return UP;
                } else if (from.getLocation().y == to.getLocation().y) {
                    throw new IllegalArgumentException("Can not determine direction for same NavPoints.");
                } else {
                    return DOWN;
                }
            } else {
                if (from.getLocation().y != to.getLocation().y) {
                    return null;
                }
                return LEFT;
            }
        }

        /**
         * The switch covers every constant, so the result is never null.
         */
        public DIRECTION getOppositeDirection() {
            DIRECTION result = null;
            switch (this) {
                case DOWN:
                    result = UP;
                    break;
                case LEFT:
                    result = RIGHT;
                    break;
                case RIGHT:
                    result = LEFT;
                    break;
                case UP:
                    result = DOWN;
                    break;
            }
            return result;
        }

        /**
         * Works on a clone and changes only x or y. For example, RIGHT with 610 from (100, 200, 0)
         * gives (710, 200, 0), and DOWN gives (100, -410, 0).
         */
        public Location getDistanceShiftedLocationInDirection(Location location, double positiveDistance) {
            Location result = location.clone();
            switch (this) {
                case DOWN: {
                    result = result.addY(-positiveDistance);
                }
                break;
                case LEFT: {
                    result = result.addX(-positiveDistance);
                }
                break;
                case RIGHT: {
                    result = result.addX(positiveDistance);
                }
                break;
                case UP:
                    result = result.addY(positiveDistance);
                    break;
            }
            return result;
        }
    }
    public final NavPoint thisPoint;
    public final Map<DIRECTION, List<NavPoint>> guidepost;
    public Double distanceToFurthestCrossroads;

    public CrossroadNode(NavPoint thisPoint) {
        this.thisPoint = thisPoint;
        // Every direction gets its own empty list, so guidepost.get never returns null for a
        // direction.
        guidepost = new EnumMap<DIRECTION, List<NavPoint>>(CrossroadNode.DIRECTION.class);
        for (DIRECTION direction : CrossroadNode.DIRECTION.values()) {
            guidepost.put(direction, new ArrayList<NavPoint>());
        }
        distanceToFurthestCrossroads = Double.POSITIVE_INFINITY;
    }

    /**
     * Ignores points off the axes of thisPoint. An accepted point's path distance replaces
     * distanceToFurthestCrossroads when it is smaller, so the field holds the smallest distance
     * seen, starting from infinity.
     */
    public void putVisibleCrossroad(final NavPoint point, FloydWarshallMap fwMap) {
        CrossroadNode.DIRECTION direction = CrossroadNode.DIRECTION.computeDirection(thisPoint, point);
        if (direction != null) {
            this.guidepost.get(direction).add(point);
            double distance = fwMap.getDistance(thisPoint, point);
            if (distance < distanceToFurthestCrossroads) {
                distanceToFurthestCrossroads = distance;
            }
        }
    }

    /**
     * Run this after all putVisibleCrossroad calls. It sorts each list ascending by path distance
     * from thisPoint, so index 0 is the nearest; equal distances keep their insertion order
     * because Collections.sort is stable.
     */
    public void finalizeNode(final FloydWarshallMap fwMap) {
        for (CrossroadNode.DIRECTION direction : CrossroadNode.DIRECTION.values()) {
            Collections.sort(guidepost.get(direction), new Comparator<NavPoint>() {

                @Override
                public int compare(NavPoint t, NavPoint t1) {
                    float distanceT = fwMap.getDistance(thisPoint, t);
                    float distanceT1 = fwMap.getDistance(thisPoint, t1);
                    if (distanceT < distanceT1) {
                        return -1;
                    } else if (distanceT > distanceT1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }
}
