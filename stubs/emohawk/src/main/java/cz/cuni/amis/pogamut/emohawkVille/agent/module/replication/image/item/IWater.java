package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;

/** Stand-in for the game framework's water: the liquid food boils in. Not the original. */
public interface IWater extends IIngredient {
}
