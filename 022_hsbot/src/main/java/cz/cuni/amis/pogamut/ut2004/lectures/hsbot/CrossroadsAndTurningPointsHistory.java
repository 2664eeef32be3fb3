/*
 * Records passed crossroads and turning points on a last-in, first-out stack, each tagged with its
 * PointType. Peek and pop both return the most recently added point.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.Tuple2;

import java.util.Stack;

/**
 *
 * Stack of passed crossroads and turning points.
 *
 */
public class CrossroadsAndTurningPointsHistory {

    public static enum PointType {

        CROSSROADS, TURNING_POINT
    }
    private final Stack<Tuple2<PointType, NavPoint>> history;

    public CrossroadsAndTurningPointsHistory() {
        this.history = new Stack<Tuple2<PointType, NavPoint>>();
    }

    /**
     * Keeps the given stack itself rather than a copy, so pushes and pops are shared with the
     * caller.
     */
    public CrossroadsAndTurningPointsHistory(Stack<Tuple2<PointType, NavPoint>> path) {
        this.history = path;
    }

    public void addTurningPoint(NavPoint point) {
        history.push(new Tuple2<PointType, NavPoint>(PointType.TURNING_POINT, point));
    }

    public void addCrossroads(NavPoint point) {
        history.push(new Tuple2<PointType, NavPoint>(PointType.CROSSROADS, point));
    }

    /**
     * Like popLastMainPoint, this throws EmptyStackException when nothing has been added.
     */
    public Tuple2<CrossroadsAndTurningPointsHistory.PointType, NavPoint> peekLastMainPoint() {
        return history.peek();
    }

    public Tuple2<CrossroadsAndTurningPointsHistory.PointType, NavPoint> popLastMainPoint() {
        return history.pop();
    }
}
