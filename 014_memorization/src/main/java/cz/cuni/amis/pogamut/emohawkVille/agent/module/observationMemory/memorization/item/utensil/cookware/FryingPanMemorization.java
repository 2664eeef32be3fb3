/*
 * Remembers a frying pan, adding only its fixed stats to the shared cookware behaviour.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.FryingPanReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.IFryingPan;

/**
 * Object memorization for a frying pan.
 */
public class FryingPanMemorization extends AbstractCookwareMemorization<FryingPanReplica> implements IFryingPan{

	public FryingPanMemorization(FryingPanReplica object,
			ObservationMemory observationMemory, IDeferredConstructorChainer deferredConstructorChainer) {
		// All pans use the static FryingPanReplica.STATS, which sets the food capacity canStore
		// checks against.
		super(object, observationMemory, FryingPanReplica.STATS, deferredConstructorChainer);
	}
}
