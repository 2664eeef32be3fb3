/*
 * Holds shared grid state and helpers for random map generators: a width-by-height grid of cells,
 * a seeded Random, and a map from button positions to their definitions.
 * addButtonInteractionToLocation draws a button that faces inside the grid, using
 * getRandomButtonForLocation and isButtonOutOfLevel. It then finds or creates that button's
 * definition and records one corridor between two neighbouring cells as opened or closed by it.
 * ButtonLocation serves as the map key and is compared by cell and facing.
 */
package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.awt.Point;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Abstract class that might be useful for implementing various random map generators
 */
public class AbstractRandomMapGenerator {
    
    /**Currently generated button definitions */ 
    Map<ButtonLocation, ButtonDefinition> buttonDefinitions;
    /**Width of the map in cells      */
    int width;
    /**Height of the map in cells*/
    int height;
    /**Random number generator used throughout the processing*/
    Random rnd;  

    /**
     * All random choices come from this one Random, so the same seed and the same order of calls
     * give the same map.
     */
    public AbstractRandomMapGenerator(long seed, int width, int height) {
        this.width = width;
        this.height = height;
        this.rnd = new Random(seed);
    }    
    
    /**
     * Counts the cell-and-facing pairs that isButtonOutOfLevel accepts, since each pair of
     * neighbouring cells allows two buttons, one on each side; for 13x13 that is
     * 2*(12*13+13*12)=624.
     */
    protected int getMaximumNumberOfButtons() {
        return 2 * ((width - 1) * height + width * (height - 1));
    }
    
    /**
     * Uniform over all cells, with x in [0,width) and y in [0,height); it takes two draws from
     * rnd.
     */
    protected Point getRandomPoint() {
        return new Point(rnd.nextInt(width), rnd.nextInt(height));
    }
    
    /**
     * Creates a new interaction and inserts it into the internal list of interactions
     * @return Whether the interaction could be added or not
     */
    protected boolean addButtonInteractionToLocation(Point location, Point doorStart, Point doorEnd, boolean open) {
        // The button is picked at random among the in-grid facings of location, so repeated calls
        // for the same cell may reach different buttons, and duplicates are caught only per
        // button.
        ButtonLocation buttonLocation = getRandomButtonForLocation(location);
        ButtonDefinition butDef = buttonDefinitions.get(buttonLocation);
        if (butDef == null) {
            butDef = new ButtonDefinition(buttonLocation.x, buttonLocation.y, buttonLocation.direction, null, null);
            buttonDefinitions.put(buttonLocation, butDef);
        }

        boolean horizontal;
        // Same column means a vertical corridor, which needs y values one apart; otherwise rows
        // must match and x values must be one apart, so identical or diagonal points throw
        // IllegalArgumentException.
        if (doorStart.x == doorEnd.x) {
            if (Math.abs(doorStart.y - doorEnd.y) != 1) {
                throw new IllegalArgumentException("Start and end are not neighbours");
            }
            horizontal = false;
        } else {
            if (doorStart.y != doorEnd.y) {
                throw new IllegalArgumentException("Start and end are not neighbours");
            }
            if (Math.abs(doorStart.x - doorEnd.x) != 1) {
                throw new IllegalArgumentException("Start and end are not neighbours");
            }
            horizontal = true;
        }

        // A corridor is named by its smaller coordinates, so the order of the two door points does
        // not matter: (3,5)-(2,5) and (2,5)-(3,5) both give Corridor(2,5,true).
        Corridor targetCorridor = new Corridor(Math.min(doorStart.x, doorEnd.x), Math.min(doorStart.y, doorEnd.y), horizontal);
        // A corridor this button already lists as opened or closed is left as it is and false is
        // returned, so through this method a button never both opens and closes one corridor.
        if (!butDef.getOpens().contains(targetCorridor) && !butDef.getCloses().contains(targetCorridor)) {
            if (open) {
                butDef.addOpen(targetCorridor);
            } else {
                butDef.addClose(targetCorridor);
            }
            return true;
        } else {
            return false;
        }
    }

    protected ButtonLocation getRandomButtonForLocation(Point location) {
        Direction dir;
        // Retries random facings until one points inside the grid; a location with no in-grid
        // neighbour, as on a 1x1 grid, never leaves this loop.
        do {
            dir = Direction.values()[rnd.nextInt(Direction.values().length)];
        } while (isButtonOutOfLevel(location, dir));
        return new ButtonLocation(location.x, location.y, dir);
    }    
    
    /**
     * NORTH faces lower y and SOUTH higher y; a facing is out of level when the cell lies on that
     * edge, e.g. EAST at x=width-1.
     */
    protected boolean isButtonOutOfLevel(Point location, Direction dir) {
        switch (dir) {
            case EAST:
                return location.x >= width - 1;
            case NORTH:
                return location.y <= 0;
            case SOUTH:
                return location.y >= height - 1;
            case WEST:
                return location.x <= 0;

            default:
                throw new IllegalStateException("Unrecognized direction");
        }
    }    
    
    /**
     * Collects at most four edge neighbours that lie inside the grid; on a grid of at least 2x2, a
     * corner cell gets two.
     */
    protected Set<Point> getNeighbouringPoints(Point point) {
        Set<Point> result = new HashSet<Point>();
        if (point.x > 0) {
            Point newPoint = new Point(point.x - 1, point.y);
            result.add(newPoint);
        }

        if (point.x < width - 1) {
            Point newPoint = new Point(point.x + 1, point.y);
            result.add(newPoint);
        }

        if (point.y > 0) {
            Point newPoint = new Point(point.x, point.y - 1);
            result.add(newPoint);
        }

        if (point.y < height - 1) {
            Point newPoint = new Point(point.x, point.y + 1);
            result.add(newPoint);
        }
        return result;
    }    

    
    /**
     * Key of buttonDefinitions; equality and hash use the cell and the facing together, so two
     * buttons in one cell that face different ways are distinct.
     */
    protected class ButtonLocation {

        private int x;
        private int y;
        private Direction direction;

        public ButtonLocation(int x, int y, Direction direction) {
            this.x = x;
            this.y = y;
            this.direction = direction;
        }

        public Direction getDirection() {
            return direction;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final ButtonLocation other = (ButtonLocation) obj;
            if (this.x != other.x) {
                return false;
            }
            if (this.y != other.y) {
                return false;
            }
            if (this.direction != other.direction) {
                return false;
            }
            return true;
        }

        /**
         * Mixes x, y and direction with multiplier 73, over the same fields as equals.
         */
        @Override
        public int hashCode() {
            int hash = 7;
            hash = 73 * hash + this.x;
            hash = 73 * hash + this.y;
            hash = 73 * hash + (this.direction != null ? this.direction.hashCode() : 0);
            return hash;
        }
    }    
    
}
