package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's stove replica: a stove with four plates, each heating at its own power (0 to MAX_POWER). Not the original. */
public class StoveReplica {

	public static final int MAX_POWER = 9;

	private final String name;
	private final Location location;
	private final StovePlateReplica[] plates = new StovePlateReplica[4];
	private final int[] power = new int[4];

	/** A stove whose plates get the game object ids from the first on. */
	public StoveReplica(String name, Location location, int firstPlateId) {
		this.name = name;
		this.location = location;
		for (int i = 0; i < plates.length; i++) plates[i] = new StovePlateReplica(this, i, firstPlateId + i);
	}

	public StovePlateReplica getPlate(int index) {
		return plates[index];
	}

	public int getPower(int index) {
		return power[index];
	}

	public void setPower(int index, int power) {
		this.power[index] = power;
	}

	public Location getActorLocation() {
		return location;
	}

	@Override
	public String toString() {
		return name;
	}
}
