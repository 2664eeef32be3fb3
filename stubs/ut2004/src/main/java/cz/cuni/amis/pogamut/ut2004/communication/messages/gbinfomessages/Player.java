/*
 * Holds fewer fields than the framework's player; velocity and rotation start at zero and change
 * only through update.
 */
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's player: another player as one bot last saw it. Not the original. */
public class Player implements IWorldObject, ILocated {

	private final UnrealId id;
	private String name;
	private int team;
	private Location location;
	private Velocity velocity = new Velocity(0, 0, 0);
	private Rotation rotation = new Rotation(0, 0, 0);
	private boolean visible;
	private String weapon;

	public Player(UnrealId id, String name, int team) {
		this.id = id;
		this.name = name;
		this.team = team;
	}

	@Override
	public UnrealId getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTeam() {
		return team;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public Velocity getVelocity() {
		return velocity;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getWeapon() {
		return weapon;
	}

	public void update(Location location, Velocity velocity, Rotation rotation, boolean visible, String weapon) {
		this.location = location;
		this.velocity = velocity;
		this.rotation = rotation;
		this.visible = visible;
		this.weapon = weapon;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public String toString() {
		return "Player[" + name + " " + location + "]";
	}
}
