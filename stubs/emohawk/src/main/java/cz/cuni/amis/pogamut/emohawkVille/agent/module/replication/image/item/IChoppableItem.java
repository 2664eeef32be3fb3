package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's choppable item: food a kitchen knife cuts into slices or bits. Not the original. */
public interface IChoppableItem extends IItem {
}
