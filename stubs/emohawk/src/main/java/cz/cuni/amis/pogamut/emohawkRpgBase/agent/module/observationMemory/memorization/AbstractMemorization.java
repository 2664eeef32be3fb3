package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization;

import java.util.List;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Stand-in for the game framework's memorization: a snapshot of an object, made in one epoch of the memory. Not the original. */
public abstract class AbstractMemorization {

	protected final double memorizationEpochTime;

	protected AbstractMemorization(ObservationMemory memory) {
		this.memorizationEpochTime = memory.getEpochTime();
	}

	/** The epoch (game time) the object was last seen in. */
	public double getMemorizationEpochTime() {
		return memorizationEpochTime;
	}

	/** Once all of the epoch's memorizations are made, fills the list with those of the items the possessor holds. */
	protected static void rememberInventory(final IPossessor possessor, final ObservationMemory memory, IDeferredConstructorChainer chainer,
			final List<IItemMemorization<?>> inventory) {
		chainer.addDeferredConstructor(new IDeferredConstructor() {
			@Override
			public void construct() {
				for (IItem item : possessor.readInventory()) {
					Object memorization = memory.getMemorization(item);
					if (memorization instanceof IItemMemorization) inventory.add((IItemMemorization<?>) memorization);
				}
			}
		});
	}
}
