package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;

/** Stand-in for the game framework's container memorization: a container and what it held as the bot last saw them. Not the original. */
public interface IContainerMemorization<M> extends IContainer {

	@Override
	Collection<IItemMemorization<?>> readInventory();

	double getMemorizationEpochTime();
}
