package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ICountableItem;

/** Stand-in for the game framework's pork bits. Not the original. */
public interface IPorkBit extends ICountableItem {
}
