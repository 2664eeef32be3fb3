package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItem;

/** Stand-in for the game framework's pork. Not the original. */
public interface IPork extends IChoppableItem {
}
