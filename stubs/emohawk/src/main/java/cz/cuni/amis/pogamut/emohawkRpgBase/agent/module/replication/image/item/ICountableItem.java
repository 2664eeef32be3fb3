package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

/** Stand-in for the game framework's countable item: a stack of like pieces. Not the original. */
public interface ICountableItem extends IItem {

	int getCount();
}
