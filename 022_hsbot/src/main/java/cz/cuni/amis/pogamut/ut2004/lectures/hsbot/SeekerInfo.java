package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.collections.MyCollections;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Encapsulates logic for solving crossroads iteration for seeker.
 *
 */
public class SeekerInfo {

    /**
     * Also the step by which the seeking range grows and the probe distance for empty directions.
     * It is twice the single dodge distance.
     */
    public static final double doubleDodgeDistance = 610;
    public static final double singleDodgeDistance = 305;

    /**
     * GOING_OFF walks the lane index outward; GOING_BACK walks it toward the safe area.
     */
    public enum State {

        GOING_OFF, GOING_BACK;
    }

    private enum FocusPoint {
        NEXT_CROSSROADS, SAFE_AREA
    }

    private final NavigationAndMoveWrapper nmBotWrapper;
    private final HideAndSeekBot hsBot;
    private final CrossroadNode safeAreaNode;
    // current max distance, limits crossroads seeking range
    private double currentMaxLaneDistance;
    // Notice:
    // when first key (direction) is ready, then find the crossroads via visibleCrossroadsIndex
    private Map<CrossroadNode.DIRECTION, List<NavPoint>> otherCrossroadsInDirections;
    // index for iteration on first/implicit key (direction)
    private int visibleCrossroadsIndex;
    private State state;
    // directions still to look at in the current crossroads
    private Map<CrossroadNode.DIRECTION, ILocated> directionsToCheckAtCurrentCrossroads;
    // observation point, to which seeker looks when navigates, nextCrossroadsLocation or safeAreLocation
    private FocusPoint focusPoint;
    // if seeker bumped into player, set to true
    public boolean bumpedIntoPlayer;
    // if seeker heard runner, set to true
    public boolean noiseHeard;
    // last known crossroads of runner
    public NavPoint crossroadsToWatch;

    public SeekerInfo(HideAndSeekBot bot) {
        nmBotWrapper = new NavigationAndMoveWrapper(bot);
        hsBot = bot;
        // The safe area must have a guidepost entry, because nearly every method dereferences
        // safeAreaNode.
        safeAreaNode = bot.crossroadGuidepost.get(bot.safeAreaNavPoint);
        // init hashmaps
        otherCrossroadsInDirections = new EnumMap<CrossroadNode.DIRECTION, List<NavPoint>>(CrossroadNode.DIRECTION.class);
        directionsToCheckAtCurrentCrossroads = new EnumMap<CrossroadNode.DIRECTION, ILocated>(CrossroadNode.DIRECTION.class);

        // Must follow the map creation, since reset clears and refills both maps.
        reset();
    }

    /**
     * Takes the first key in enum order (LEFT, RIGHT, UP, DOWN). An empty map makes next() throw
     * NoSuchElementException, so the safe area needs at least one non-empty direction.
     */
    private CrossroadNode.DIRECTION getCurrentDirection() {
        return otherCrossroadsInDirections.keySet().iterator().next();
    }

    private NavPoint getCurrentCrossroadsTarget(CrossroadNode.DIRECTION currentDirection) {
        // Index -1 stands for the safe area itself; any other value indexes the current lane.
        return visibleCrossroadsIndex >= 0
                ? otherCrossroadsInDirections.get(currentDirection).get(visibleCrossroadsIndex) : safeAreaNode.thisPoint;
    }

    /**
     * Upper bound of the lane distance; exceeding it resets the seeking.
     */
    private double getAbsoluteMaxLaneDistance() {
        // This is the value kept by putVisibleCrossroad, the smallest path distance to a visible
        // crossroads.
        return safeAreaNode.distanceToFurthestCrossroads;
    }

    private void setNextCrossroadsDirectionsToCheck(NavPoint crossroads, final CrossroadNode.DIRECTION currentDirection) {
        this.directionsToCheckAtCurrentCrossroads.clear();
        CrossroadNode node = hsBot.crossroadGuidepost.get(crossroads);

        // Only directions perpendicular to the lane remain: the lane direction and its opposite
        // are skipped. A null direction keeps all four.
        List<CrossroadNode.DIRECTION> filteredDirections = MyCollections.getFiltered(node.guidepost.keySet(), new IFilter<CrossroadNode.DIRECTION>() {

            @Override
            public boolean isAccepted(CrossroadNode.DIRECTION direction) {
                if (currentDirection != null) {
                    return direction != currentDirection && direction != currentDirection.getOppositeDirection();
                }
                return true;
            }
        });

        for (CrossroadNode.DIRECTION direction : filteredDirections) {
            List<NavPoint> otherVisibleCrossroads = node.guidepost.get(direction);
            if (!otherVisibleCrossroads.isEmpty()) {
                // Nearest crossroads, relying on finalizeNode's ordering.
                directionsToCheckAtCurrentCrossroads.put(direction, otherVisibleCrossroads.get(0));
            } else {
                // With nothing visible, looks at a point one double dodge away. For example, UP
                // from (0, 0) gives (0, 610).
                directionsToCheckAtCurrentCrossroads.put(direction, direction.getDistanceShiftedLocationInDirection(crossroads.getLocation(), doubleDodgeDistance));
            }
        }
    }

    public void makeAMove(ILocated currentLocation) {

        final CrossroadNode.DIRECTION currentDirection = getCurrentDirection();
        NavPoint currentOrNextCrossroads = this.getCurrentCrossroadsTarget(currentDirection);

        // Arrival requires exact location equality with the target.
        if (currentOrNextCrossroads.getLocation().equals(currentLocation)) {
            // make decisions in the crossroads
            if (directionsToCheckAtCurrentCrossroads.isEmpty()) {
                if (currentOrNextCrossroads == safeAreaNode.thisPoint) {
                    if (state == State.GOING_BACK) {
                        // A lane counts as finished only when the bot is back at the safe area
                        // while going back.
                        this.otherCrossroadsInDirections.remove(currentDirection);
                        if (otherCrossroadsInDirections.isEmpty()) {
                            incrementSeekingRange(currentDirection);
                        }
                    }
                    // reset crossroads index, go off along the current lane and set its first crossroads
                    visibleCrossroadsIndex = 0;
                    state = State.GOING_OFF;
                    setNextCrossroadsDirectionsToCheck(getCurrentCrossroadsTarget(getCurrentDirection()), getCurrentDirection());
                } else {
                    if (visibleCrossroadsIndex == (otherCrossroadsInDirections.get(currentDirection).size() - 1)) {
                        state = State.GOING_BACK;
                    }
                    // Going off moves to the farther crossroads and going back to the nearer one.
                    // Stepping back from index 0 reaches -1, the safe area.
                    visibleCrossroadsIndex = state == State.GOING_OFF ? visibleCrossroadsIndex + 1 : visibleCrossroadsIndex - 1;
                    // set next crossroads
                    setNextCrossroadsDirectionsToCheck(getCurrentCrossroadsTarget(currentDirection), currentDirection);
                }
            } else {
                // turn to next directions
                final CrossroadNode.DIRECTION directionToLook = directionsToCheckAtCurrentCrossroads.keySet().iterator().next();
                nmBotWrapper.bot.getMove().turnTo(directionsToCheckAtCurrentCrossroads.get(directionToLook));
                // Each call handles one direction: turn first, then drop it, so the next call
                // takes the next direction.
                directionsToCheckAtCurrentCrossroads.remove(directionToLook);
            }
        } else {
            double distanceToNextCrossroads = nmBotWrapper.bot.getFwMap().getDistance(currentOrNextCrossroads, safeAreaNode.thisPoint);
            // Targets beyond the current range are not visited. At index 0 the whole lane is
            // dropped; otherwise the seeker turns back toward the safe area.
            if (distanceToNextCrossroads > currentMaxLaneDistance) {
                if (visibleCrossroadsIndex == 0) {
                    this.otherCrossroadsInDirections.remove(currentDirection);
                    if (otherCrossroadsInDirections.isEmpty()) {
                        incrementSeekingRange(currentDirection);
                        visibleCrossroadsIndex = 0;
                    }
                } else {
                    visibleCrossroadsIndex--;
                    state = State.GOING_BACK;
                }
            } else {
                // move
                double myCurrentDistance = currentLocation.getLocation().getDistance(safeAreaNode.thisPoint.getLocation());
                // Path distance of the target minus the bot's straight-line distance to the safe
                // area. For example, 900 - 400 = 500 falls between 305 and 610, so it triggers a
                // single dodge.
                double moveDistance = Math.abs(distanceToNextCrossroads - myCurrentDistance);
                if (moveDistance < SeekerInfo.singleDodgeDistance) {
                    nmBotWrapper.bot.getNavigation().navigate(currentOrNextCrossroads);
                    // The focus while walking is the first side to look at in the next crossroads;
                    // it is checked there on arrival.
                    final CrossroadNode.DIRECTION nextCrossroadsDirectionToLook = directionsToCheckAtCurrentCrossroads.keySet().iterator().next();
                    nmBotWrapper.bot.getNavigation().setFocus(directionsToCheckAtCurrentCrossroads.get(nextCrossroadsDirectionToLook));
                } else if (moveDistance < SeekerInfo.doubleDodgeDistance) {
                    nmBotWrapper.dodgeToLocationAndTurnToTarget(currentOrNextCrossroads,
                            focusPoint == FocusPoint.NEXT_CROSSROADS ? currentOrNextCrossroads : safeAreaNode.thisPoint, false);
                } else {
                    nmBotWrapper.dodgeToLocationAndTurnToTarget(currentOrNextCrossroads,
                            focusPoint == FocusPoint.NEXT_CROSSROADS ? currentOrNextCrossroads : safeAreaNode.thisPoint, true);
                }
            }
        }
    }

    public void speedIntoTheSafeArea(ILocated currentLocation, ILocated focusLocation) {
        nmBotWrapper.dodgeToLocationAndTurnToTarget(safeAreaNode.thisPoint, focusLocation, true);
    }

    /**
     * The parameter is not read.
     */
    public void noiseHeard(Rotation rotationToFaceNoise) {
        final CrossroadNode.DIRECTION currentDirection = getCurrentDirection();
        int crossroadsInTheLaneCount = otherCrossroadsInDirections.get(currentDirection).size();
        if (crossroadsInTheLaneCount == 1) {
            crossroadsToWatch = safeAreaNode.thisPoint;
        } else {
            // With more than one crossroads in the lane, the nearest one is watched.
            crossroadsToWatch = otherCrossroadsInDirections.get(currentDirection).get(0);
        }
        reset();
        // Set after reset, because reset clears the flag.
        noiseHeard = true;
    }

    /**
     * Increments maximal lane distance and reset iterator on crossroads.
     */
    private void incrementSeekingRange(CrossroadNode.DIRECTION lastDirection) {
        // The range grows 610, 1220, 1830 and so on. Once it passes the absolute maximum,
        // everything starts over at 610.
        currentMaxLaneDistance += SeekerInfo.doubleDodgeDistance;
        if (currentMaxLaneDistance > getAbsoluteMaxLaneDistance()) {
            reset();
        } else {
            // Passing the last direction makes the safe-area checks skip it and its opposite.
            resetIterationDataStructures(lastDirection);
        }
    }

    private void resetIterationDataStructures(CrossroadNode.DIRECTION lastDirection) {
        // reset hash maps
        otherCrossroadsInDirections.clear();

        // reinitialize crossroads iteration hashmap
        for (CrossroadNode.DIRECTION direction : safeAreaNode.guidepost.keySet()) {
            List<NavPoint> otherVisibleCrossroads = safeAreaNode.guidepost.get(direction);
            if (!otherVisibleCrossroads.isEmpty()) {
                // Only directions with crossroads become lanes. The lists are the guidepost's own
                // list objects, not copies.
                otherCrossroadsInDirections.put(direction, otherVisibleCrossroads);
            }
        }
        // setup initial - first seeking directions
        setNextCrossroadsDirectionsToCheck(safeAreaNode.thisPoint, lastDirection);
        // set crossroads iteration at safe area crossroads to indicate going off seek
        this.visibleCrossroadsIndex = -1;
        state = State.GOING_OFF;
        focusPoint = FocusPoint.NEXT_CROSSROADS;
        noiseHeard = false;
        bumpedIntoPlayer = false;
    }

    /**
     * Reset all data structures.
     */
    public void reset() {
        // Null means all four directions are checked at the safe area. The range is reset after
        // the iteration data.
        resetIterationDataStructures(null);
        currentMaxLaneDistance = SeekerInfo.doubleDodgeDistance;
    }
}
