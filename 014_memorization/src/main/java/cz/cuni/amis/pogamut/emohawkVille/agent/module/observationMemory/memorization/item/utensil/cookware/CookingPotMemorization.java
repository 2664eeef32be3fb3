/*
 * Remembers a cooking pot and the pawn stirring it. The pot stats come from
 * CookingPotReplica.STATS. The stirrer link is not resolved in the constructor but queued on the
 * deferred constructor chainer. Until that chainer runs the queued step, stirrer is null, and both
 * getters would throw.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.memorization.ds.FoggyRefMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.PawnMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.CookingPotReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookingPot;

/**
 * Object memorization for a cooking pot.
 */
public class CookingPotMemorization extends AbstractCookwareMemorization<CookingPotReplica> implements ICookingPot {
    
    /**
     * The pawn stirring the pot.
     */
    protected FoggyRefMemorization<PawnMemorization<?>> stirrer;
    
    public CookingPotMemorization(final CookingPotReplica object,
            final ObservationMemory observationMemory,
            IDeferredConstructorChainer deferredConstructorChainer) {
        // Every pot memorization shares the same static stats object from the replica class.
        super(object, observationMemory, CookingPotReplica.STATS, deferredConstructorChainer);
        
        // The pawn lookup is queued rather than run now, so the stirrer field is filled only when
        // the chainer calls construct.
        deferredConstructorChainer.addDeferredConstructor(new IDeferredConstructor() {
            @Override
            public void construct() {
                // A hidden stirrer is kept as a hidden reference with no pawn, so callers can tell
                // "not visible" apart from a known pawn.
                if (object.isStirrerHidden()) {
                    stirrer = new FoggyRefMemorization<PawnMemorization<?>>(true, null);
                } else {
                    // The memorization found for the replica's stirrer must be a PawnMemorization,
                    // or this cast throws ClassCastException.
                    PawnMemorization<?> tmp = (PawnMemorization<?>) observationMemory.getMemorization(object.getStirrer());
                    stirrer = new FoggyRefMemorization<PawnMemorization<?>>(false, tmp);
                }
            }
        });
    }

    @Override
    public boolean isStirrerHidden() {
        // Delegates to the hidden flag fixed when the deferred step ran.
        return stirrer.isHidden();
    }

    @Override
    public PawnMemorization<?> getStirrer() {
        // Returns whatever FoggyRefMemorization holds, which was null when the stirrer was hidden.
        return stirrer.get();
    }
    
    
}
