package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import gameserver.WorldFile;

/** Stand-in for the game framework's game info: facts of the game being played, from the world file. Not the original. */
public class GameInfo implements IWorldObject {

	private static final UnrealId ID = UnrealId.get("GameInfo");

	private final WorldFile world;

	public GameInfo(WorldFile world) {
		this.world = world;
	}

	@Override
	public UnrealId getId() {
		return ID;
	}

	/** The map's name: the fact "level". */
	public String getLevel() {
		return world.getFact("level", "DM-InProcess");
	}

	/** Where the factory of the civilian scenario stands: the fact "factoryLocation X Y Z", or null. */
	public Location getFactoryLocation() {
		return world.getFactLocation("factoryLocation");
	}

	/** The facts factoryRadius, factoryAdrenalineCount (what FactoryUse takes), disperserLocation X Y Z, disperserRadius. */
	public double getFactoryRadius() {
		return world.getFact("factoryRadius", 0);
	}

	public int getFactoryAdrenalineCount() {
		return (int) world.getFact("factoryAdrenalineCount", 0);
	}

	public Location getDisperserLocation() {
		return world.getFactLocation("disperserLocation");
	}

	public double getDisperserRadius() {
		return world.getFact("disperserRadius", 0);
	}
}
