package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.ItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.AbstractContainerItemReplica;

/** Stand-in for the game framework's container item memorization: an item that held others, with the memorizations of what it held. Not the original. */
public abstract class AbstractContainerItemMemorization<M extends AbstractContainerItemReplica> extends ItemMemorization<M> implements IContainerMemorization<M> {

	protected final List<IItemMemorization<?>> inventory = new ArrayList<IItemMemorization<?>>();

	public AbstractContainerItemMemorization(final M object, final ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(object, memory, chainer);
		rememberInventory(object, memory, chainer, inventory);
	}

	@Override
	public Collection<IItemMemorization<?>> readInventory() {
		return Collections.unmodifiableList(inventory);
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
