package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/**
 * Stand-in for the game framework's dodge command: a quick jump aside. The direction is relative to where the bot
 * faces (x ahead, y to the side), after it has turned to the focus point when one is given. Not the original.
 */
public class Dodge extends CommandMessage {

	private Location direction;
	private Location focusPoint;
	private boolean bDouble;

	public Dodge() {
	}

	/** The third flag is taken and not used by the in-process game. */
	public Dodge(Location direction, Location focusPoint, boolean wall, boolean bDouble) {
		this.direction = direction;
		this.focusPoint = focusPoint;
		this.bDouble = bDouble;
	}

	public Dodge setDirection(Location direction) {
		this.direction = direction;
		return this;
	}

	public Location getDirection() {
		return direction;
	}

	public Dodge setFocusPoint(Location focusPoint) {
		this.focusPoint = focusPoint;
		return this;
	}

	public Location getFocusPoint() {
		return focusPoint;
	}

	/** A double dodge goes twice as far. */
	public Dodge setDouble(boolean bDouble) {
		this.bDouble = bDouble;
		return this;
	}

	public boolean isDouble() {
		return bDouble;
	}

	@Override
	public String toString() {
		return (bDouble ? "double dodge " : "dodge ") + direction + (focusPoint == null ? "" : " facing " + focusPoint);
	}
}
