package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

/** Stand-in for the game framework's substance item: an amount of something that can be split. Not the original. */
public interface ISubstanceItemReplica extends IItemReplica {

	float getAmount();
}
