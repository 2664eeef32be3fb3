/*
 * Remembers a stirring process and the cooking pot it happens in. The pot link is resolved by a
 * step queued on the deferred constructor chainer, not in the constructor. That step stores either
 * a hidden reference or the pot's memorization. Until it runs, cookingPot is null and both getters
 * throw.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.process;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.memorization.ds.FoggyRefMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.process.AbstractProcessMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware.CookingPotMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.IStirProcess;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.StirProcessReplica;

/**
 * Memorization of process of stirring food.
 */
public class StirProcessMemorization extends AbstractProcessMemorization<StirProcessReplica> implements IStirProcess {

	/**
     * The pot in which the item is stirred.
     */
    protected FoggyRefMemorization<CookingPotMemorization> cookingPot;

    public StirProcessMemorization(final StirProcessReplica object,
            final ObservationMemory observationMemory,
            IDeferredConstructorChainer deferredConstructorChainer) {
        // Only the replica and memory reach the superclass; the chainer serves the queued pot
        // lookup.
        super(object, observationMemory);
        
        // The pot lookup waits for the chainer, so the cookingPot field is filled only once
        // construct is called.
        deferredConstructorChainer.addDeferredConstructor(new IDeferredConstructor() {
            @Override
            public void construct() {
                // A hidden pot is stored as a hidden reference with a null target.
                if (object.isCookingPotHidden()) {
                    cookingPot = new FoggyRefMemorization<CookingPotMemorization>(true, null);
                } else {
                    // The memorization found for the replica's pot must be a
                    // CookingPotMemorization, or this cast throws ClassCastException.
                    CookingPotMemorization tmp = (CookingPotMemorization) observationMemory.getMemorization(object.getCookingPot());
                    cookingPot = new FoggyRefMemorization<CookingPotMemorization>(false, tmp);
                }
            }
        });
    }

	@Override
	public CookingPotMemorization getCookingPot() {
		// Returns null when the pot was hidden at the time the deferred step ran.
		return cookingPot.get();
	}

	@Override
	public boolean isCookingPotHidden() {
		// Reports the hidden flag fixed by the deferred step.
		return cookingPot.isHidden();
	}
    
    
}
