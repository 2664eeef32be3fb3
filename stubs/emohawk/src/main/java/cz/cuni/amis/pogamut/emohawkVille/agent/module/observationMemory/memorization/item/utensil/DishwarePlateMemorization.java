package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.AbstractContainerItemMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.ingredient.IIngredientMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.FoodTools;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.DishwarePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IDishwarePlate;

/** Stand-in for the game framework's dishware plate memorization: a plate and the food on it. Not the original. */
public class DishwarePlateMemorization extends AbstractContainerItemMemorization<DishwarePlateReplica> implements IDishwarePlate {

	public DishwarePlateMemorization(DishwarePlateReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(object, memory, chainer);
	}

	@Override
	public Collection<? extends IIngredientMemorization<?>> readIngredients() {
		return FoodTools.readIngredients(readInventory());
	}
}
