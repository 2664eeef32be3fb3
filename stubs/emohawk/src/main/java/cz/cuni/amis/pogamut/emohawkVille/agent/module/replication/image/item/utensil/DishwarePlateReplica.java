package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.AbstractContainerItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.FoodTools;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;

/** Stand-in for the game framework's dishware plate replica: it holds food up to FOOD_CAPACITY in volume. Not the original. */
public class DishwarePlateReplica extends AbstractContainerItemReplica implements IDishwarePlate {

	public static final float FOOD_CAPACITY = 1;

	@Override
	public Collection<IIngredientReplica> readIngredients() {
		return FoodTools.readIngredients(items);
	}

	@Override
	public boolean canStore(IItem item) {
		return FoodTools.canStoreFood(readIngredients(), item, FOOD_CAPACITY);
	}
}
