package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/**
 * Stand-in for the game framework's item replica: in the in-process game the replica is the item itself, shared by
 * the game and the bots. It lies at a location or is held by a possessor. Not the original.
 */
public abstract class AbstractItemReplica implements IItemReplica {

	protected int gameObjectId;
	protected String displayName;
	protected Location location;
	protected IPossessor owner;

	/** Numbers and names the item as it comes into the world. */
	public void init(int gameObjectId, String displayName) {
		this.gameObjectId = gameObjectId;
		this.displayName = displayName;
	}

	@Override
	public int getGameObjectId() {
		return gameObjectId;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public IPossessor getOwnerPossessor() {
		return owner;
	}

	/** Where the item lies, or null while a possessor holds it. */
	public Location getActorLocation() {
		return owner == null ? location : null;
	}

	/** Where the item is: where it lies, or where the one holding it (or its holder) is. */
	public Location getEffectiveLocation() {
		if (owner instanceof AbstractItemReplica) return ((AbstractItemReplica) owner).getEffectiveLocation();
		return owner == null ? location : owner.getActorLocation();
	}

	/** The game puts the item into the possessor, or with none down at the location. */
	public void place(IPossessor owner, Location location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
