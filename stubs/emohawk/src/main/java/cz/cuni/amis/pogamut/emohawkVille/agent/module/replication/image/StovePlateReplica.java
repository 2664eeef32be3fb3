package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainerReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;

/** Stand-in for the game framework's stove plate replica: one plate of a stove; it holds one cookware at a time. Not the original. */
public class StovePlateReplica implements IContainerReplica, IStovePlate {

	private final StoveReplica stove;
	private final int index;
	private final int gameObjectId;
	/** What stands on the plate; the game changes it. */
	public final List<IItemReplica> items = new ArrayList<IItemReplica>();

	public StovePlateReplica(StoveReplica stove, int index, int gameObjectId) {
		this.stove = stove;
		this.index = index;
		this.gameObjectId = gameObjectId;
	}

	public StoveReplica getStove() {
		return stove;
	}

	/** The plate's number on its stove, 0 to 3. */
	public int getIndex() {
		return index;
	}

	@Override
	public int getGameObjectId() {
		return gameObjectId;
	}

	@Override
	public Location getActorLocation() {
		return stove.getActorLocation();
	}

	@Override
	public Collection<IItemReplica> readInventory() {
		return new ArrayList<IItemReplica>(items);
	}

	@Override
	public boolean canStore(IItem item) {
		return items.isEmpty() && item instanceof ICookware;
	}

	@Override
	public boolean canRelease(IItem item) {
		return true;
	}

	@Override
	public String toString() {
		return stove + "." + index;
	}
}
