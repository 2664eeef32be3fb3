package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.awt.Point;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Generates a map in which every room can be reached from a random start room: the reachable area
 * grows one room at a time through a door that a button inside the area opens.
 */
public class RandomMapGenerator extends AbstractRandomMapGenerator {

    /**Largest distance in cells (along the grid) between a button's room and the door it opens*/
    int maxButtonDistance;
    /**Chance of a corridor being open from the start, without a door*/
    double openCorridorProbability;
    /**Chance of a door also getting a button somewhere that closes it*/
    double closeProbability;

    public RandomMapGenerator(long seed, int width, int height, int maxButtonDistance, double openCorridorProbability, double closeProbability) {
        super(seed, width, height);
        this.maxButtonDistance = maxButtonDistance;
        this.openCorridorProbability = openCorridorProbability;
        this.closeProbability = closeProbability;
    }

    public MapDefinition createRandomMapDefinition() {
        buttonDefinitions = new LinkedHashMap<ButtonLocation, ButtonDefinition>();
        Set<Corridor> openCorridors = new LinkedHashSet<Corridor>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x < width - 1 && rnd.nextDouble() < openCorridorProbability) {
                    openCorridors.add(new HorizontalCorridor(x, y));
                }
                if (y < height - 1 && rnd.nextDouble() < openCorridorProbability) {
                    openCorridors.add(new VerticalCorridor(x, y));
                }
            }
        }

        Set<Point> reachable = new LinkedHashSet<Point>();
        List<Point[]> doors = new ArrayList<Point[]>();
        spread(getRandomPoint(), reachable, openCorridors);
        while (reachable.size() < width * height) {
            List<Point[]> exits = new ArrayList<Point[]>();
            for (Point room : reachable) {
                for (Point neighbour : getNeighbouringPoints(room)) {
                    if (!reachable.contains(neighbour)) {
                        exits.add(new Point[]{room, neighbour});
                    }
                }
            }
            Point[] door = exits.get(rnd.nextInt(exits.size()));
            List<Point> buttonRooms = new ArrayList<Point>();
            for (Point room : reachable) {
                if (Math.abs(room.x - door[0].x) + Math.abs(room.y - door[0].y) <= maxButtonDistance) {
                    buttonRooms.add(room);
                }
            }
            addButtonInteractionToLocation(buttonRooms.get(rnd.nextInt(buttonRooms.size())), door[0], door[1], true);
            doors.add(door);
            spread(door[1], reachable, openCorridors);
        }

        for (Point[] door : doors) {
            if (rnd.nextDouble() < closeProbability) {
                addButtonInteractionToLocation(getRandomPoint(), door[0], door[1], false);
            }
        }
        return new MapDefinition(width, height, openCorridors, new ArrayList<ButtonDefinition>(buttonDefinitions.values()));
    }

    /**
     * Adds the room and every room reachable from it through open corridors.
     */
    private void spread(Point start, Set<Point> reachable, Set<Corridor> openCorridors) {
        List<Point> toVisit = new ArrayList<Point>();
        toVisit.add(start);
        while (!toVisit.isEmpty()) {
            Point room = toVisit.remove(toVisit.size() - 1);
            if (!reachable.add(room)) {
                continue;
            }
            for (Point neighbour : getNeighbouringPoints(room)) {
                Corridor corridor = new Corridor(Math.min(room.x, neighbour.x), Math.min(room.y, neighbour.y), room.y == neighbour.y);
                if (openCorridors.contains(corridor)) {
                    toVisit.add(neighbour);
                }
            }
        }
    }
}
