/*
 * Answers each query from the Body; getPrimaryAmmo reads the count of the held weapon's ammo type,
 * and with no weapon it gives 0 and getWeapon null.
 */
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import gameserver.Body;

/** Stand-in for the game framework's self: the bot's own body as the game reports it; read live. Not the original. */
public class Self implements IWorldObject, ILocated {

	private final Body body;

	public Self(Body body) {
		this.body = body;
	}

	@Override
	public UnrealId getId() {
		return body.getId();
	}

	public UnrealId getBotId() {
		return body.getId();
	}

	public String getName() {
		return body.getName();
	}

	public int getTeam() {
		return body.getTeam();
	}

	@Override
	public Location getLocation() {
		return body.getLocation();
	}

	public Velocity getVelocity() {
		return body.getVelocity();
	}

	public Rotation getRotation() {
		return body.getRotation();
	}

	public int getHealth() {
		return body.getHealth();
	}

	public int getArmor() {
		return body.getArmor();
	}

	public int getAdrenaline() {
		return body.getAdrenaline();
	}

	public String getWeapon() {
		return body.getWeapon() == null ? null : body.getWeapon().getName();
	}

	public int getPrimaryAmmo() {
		return body.getWeapon() == null ? 0 : body.getAmmo(body.getWeapon().getAmmoType());
	}

	public boolean isShooting() {
		return body.isShooting();
	}

	@Override
	public String toString() {
		return "Self[" + getName() + " " + getLocation() + "]";
	}
}
