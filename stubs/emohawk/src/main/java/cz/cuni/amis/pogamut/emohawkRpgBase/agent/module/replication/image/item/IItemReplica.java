package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

/** Stand-in for the game framework's item replica: the item as the bot reaches it. Not the original. */
public interface IItemReplica extends IItem {

	String getDisplayName();
}
