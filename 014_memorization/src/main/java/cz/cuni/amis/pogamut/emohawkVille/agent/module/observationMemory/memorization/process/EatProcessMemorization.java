/*
 * Remembers an eating process and the plate it uses. The plate is looked up by a step queued on
 * the deferred constructor chainer, so it stays null until that step runs.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.process;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.process.AbstractProcessMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.DishwarePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.EatProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.IEatProcess;

/**
 * Memorization of process of eating food.
 * 
 */
public class EatProcessMemorization extends AbstractProcessMemorization<EatProcessReplica> implements IEatProcess {

    /**
     * The plate being eaten from.
     */
    protected DishwarePlateMemorization plate;
    
    public EatProcessMemorization(final EatProcessReplica object,
            final ObservationMemory observationMemory,
            IDeferredConstructorChainer deferredConstructorChainer) {
        super(object, observationMemory);
        
        deferredConstructorChainer.addDeferredConstructor(new IDeferredConstructor() {
            @Override
            public void construct() {
                // There is no hidden-board style flag here; the plate is whatever memory returns
                // for the replica's plate, cast to DishwarePlateMemorization, and the cast throws
                // if it is another kind.
                plate = (DishwarePlateMemorization) observationMemory.getMemorization(object.getPlate());
            }
        });
    }

    @Override
    public DishwarePlateMemorization getPlate() {
        // Returns null if called before the deferred step has run.
        return plate;
    }
}
