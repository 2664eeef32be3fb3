package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;

/** Stand-in for the game framework's container replica: the container as the bot reaches it. Not the original. */
public interface IContainerReplica extends IContainer {

	@Override
	Collection<IItemReplica> readInventory();
}
