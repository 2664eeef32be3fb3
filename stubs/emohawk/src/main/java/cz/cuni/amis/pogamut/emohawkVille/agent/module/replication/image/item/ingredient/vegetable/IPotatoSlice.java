package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ICountableItem;

/** Stand-in for the game framework's potato slices. Not the original. */
public interface IPotatoSlice extends ICountableItem {
}
