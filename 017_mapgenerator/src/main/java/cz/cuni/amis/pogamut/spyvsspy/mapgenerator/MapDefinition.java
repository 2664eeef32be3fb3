package cz.cuni.amis.pogamut.spyvsspy.mapgenerator;

import java.util.Collection;

/**
 * A width x height grid of rooms. Corridors in openCorridors have no door; every other corridor
 * that a button opens or closes has a door, closed at the start. Neighbouring rooms joined by
 * neither are separated by a wall.
 */
public class MapDefinition {

    private int width;
    private int height;
    private Collection<Corridor> openCorridors;
    private Collection<ButtonDefinition> buttons;

    public MapDefinition(int width, int height, Collection<Corridor> openCorridors, Collection<ButtonDefinition> buttons) {
        this.width = width;
        this.height = height;
        this.openCorridors = openCorridors;
        this.buttons = buttons;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Collection<Corridor> getOpenCorridors() {
        return openCorridors;
    }

    public Collection<ButtonDefinition> getButtons() {
        return buttons;
    }
}
