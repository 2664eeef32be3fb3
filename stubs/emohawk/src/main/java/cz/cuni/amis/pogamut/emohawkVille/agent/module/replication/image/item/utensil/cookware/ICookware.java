package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;

/** Stand-in for the game framework's cookware: a container food cooks in on a stove plate. Not the original. */
public interface ICookware extends IItem, IContainer {

	Collection<? extends IIngredient> readIngredients();

	/** In degrees Celsius. */
	float getTemperature();
}
