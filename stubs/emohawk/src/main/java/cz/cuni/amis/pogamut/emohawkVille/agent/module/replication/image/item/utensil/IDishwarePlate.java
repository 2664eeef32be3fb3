package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;

/** Stand-in for the game framework's dishware plate: food is served on it. Not the original. */
public interface IDishwarePlate extends IItem, IContainer {

	Collection<? extends IIngredient> readIngredients();
}
