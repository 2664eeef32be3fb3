package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;

/** Stand-in for the game framework's choppable item replica. Not the original. */
public interface IChoppableItemReplica extends IChoppableItem, IItemReplica {
}
