package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItem;

/** Stand-in for the game framework's yellow pepper. Not the original. */
public interface IYellowPepper extends IChoppableItem {
}
