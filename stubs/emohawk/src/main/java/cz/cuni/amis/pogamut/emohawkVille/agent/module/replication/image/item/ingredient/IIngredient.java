package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's ingredient: food with a volume. Not the original. */
public interface IIngredient extends IItem {

	float getVolume();
}
