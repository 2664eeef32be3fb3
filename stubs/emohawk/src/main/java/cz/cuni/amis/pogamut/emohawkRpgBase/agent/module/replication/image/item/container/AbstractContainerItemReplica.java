package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.AbstractItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;

/** Stand-in for the game framework's container item replica: an item that holds other items. Not the original. */
public abstract class AbstractContainerItemReplica extends AbstractItemReplica implements IContainerReplica {

	/** What it holds; the game changes it. */
	public final List<IItemReplica> items = new ArrayList<IItemReplica>();

	@Override
	public Collection<IItemReplica> readInventory() {
		return new ArrayList<IItemReplica>(items);
	}

	@Override
	public boolean canStore(IItem item) {
		return true;
	}

	@Override
	public boolean canRelease(IItem item) {
		return true;
	}
}
