package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.AbstractContainerItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.FoodTools;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;

/**
 * Stand-in for the game framework's cookware replica: it holds food up to its kind's capacity, gives nothing back
 * but by serving, and has a temperature the game changes. Not the original.
 */
public abstract class AbstractCookwareReplica extends AbstractContainerItemReplica implements ICookwareReplica {

	protected float temperature = 20;

	protected abstract CookwareStats getStats();

	@Override
	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	@Override
	public Collection<IIngredientReplica> readIngredients() {
		return FoodTools.readIngredients(items);
	}

	@Override
	public boolean canStore(IItem item) {
		return FoodTools.canStoreFood(readIngredients(), item, getStats().getFoodCapacity());
	}

	@Override
	public boolean canRelease(IItem item) {
		return false;
	}
}
