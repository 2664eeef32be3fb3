/*
 * Keeps an agent's remembered copy of a piece of cookware, such as a pot or pan, built from a
 * replica object. The constructor copies the replica's temperature once and keeps the capacity
 * stats passed in by the subclass. Ingredients are recomputed from the container's remembered
 * inventory on every call, and canStore checks a new item against those ingredients and the stats'
 * food capacity.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.AbstractContainerItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.ingredient.IIngredientMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.FoodTools;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.AbstractCookwareReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.CookwareStats;

import java.util.Collection;

/**
 * Parent for cookware memorizations.
 * 
 * Base class for all cookwares e.g. pots, pans.
 */
public abstract class AbstractCookwareMemorization<MemorizedClass extends AbstractCookwareReplica> extends AbstractContainerItemMemorization<MemorizedClass> implements ICookwareMemorization<MemorizedClass> {

	/**
	 *  Current temperature of the cookware.
	 */
	protected float temperature;

	/**
	 * Capacity limits for this kind of cookware, supplied by the concrete subclass; canStore reads
	 * its food capacity, so it must not be null.
	 */
	protected CookwareStats stats;
	

	@SuppressWarnings("unchecked")
	public AbstractCookwareMemorization(MemorizedClass object, ObservationMemory observationMemory,
			CookwareStats stats, IDeferredConstructorChainer deferredConstructorChainer) {
		super(object, observationMemory, deferredConstructorChainer);
		// The temperature is copied once here; this class never writes it again, so it stays the
		// value seen when this memorization was built.
		this.temperature = object.getTemperature();
		this.stats = stats;
	}

	@Override
	public float getTemperature() {
		return temperature;
	}

    @Override
    public Collection<? extends IIngredientMemorization<?>> readIngredients() {
        // Built fresh from the inherited readInventory on each call, so it follows whatever
        // inventory this container memorization currently holds.
        return FoodTools.readIngredients(readInventory());
    }

    @Override
    public boolean canStore(IItem item) {
    	// Passes the current ingredients, the candidate item and the stats' food capacity to
    	// FoodTools, which makes the decision.
    	return FoodTools.canStoreFood(readIngredients(), item, stats.getFoodCapacity());
    }

    @Override
    public boolean canRelease(IItem item) {
        // Returns false for every item, whatever its kind or state.
        return false;
    }


}
