package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItem;

/** Stand-in for the game framework's broccoli. Not the original. */
public interface IBroccoli extends IChoppableItem {
}
