package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

/** Stand-in for the game framework's mergeable item: a stack that merges with a like one. Not the original. */
public interface IMergeableItemReplica extends IItemReplica {
}
