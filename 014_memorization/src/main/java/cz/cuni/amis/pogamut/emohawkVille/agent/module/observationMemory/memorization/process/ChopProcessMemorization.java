/*
 * Remembers a chopping process and the board it happens on. The superclass receives only the
 * replica and memory. The board link is resolved later by a step queued on the deferred
 * constructor chainer. Until that step runs, board is null and both getters throw.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.process;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.memorization.ds.FoggyRefMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.process.AbstractProcessMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.ChoppingBoardMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.ChopProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process.IChopProcess;

/**
 * Memorization of process of cutting ingredients.
 */
public class ChopProcessMemorization extends AbstractProcessMemorization<ChopProcessReplica> implements IChopProcess {
    
    /**
     * Where the item is chopped.
     */
    protected FoggyRefMemorization<ChoppingBoardMemorization> board;
    
    public ChopProcessMemorization(final ChopProcessReplica object,
            final ObservationMemory observationMemory,
            IDeferredConstructorChainer deferredConstructorChainer) {
        // The chainer is not passed to the superclass; it is used only to queue the board lookup
        // below.
        super(object, observationMemory);
        
        // The board lookup is queued, so the board field stays null until the chainer calls
        // construct.
        deferredConstructorChainer.addDeferredConstructor(new IDeferredConstructor() {
            @Override
            public void construct() {
                // A visible board is looked up in memory; the result must be a
                // ChoppingBoardMemorization, or the cast throws ClassCastException.
                if (!object.isBoardHidden()) {
                    board = new FoggyRefMemorization<ChoppingBoardMemorization>(false, (ChoppingBoardMemorization) observationMemory.getMemorization(object.getBoard()));
                } else {
                    // A hidden board is stored as a hidden reference holding null.
                    board = new FoggyRefMemorization<ChoppingBoardMemorization>(true, null);
                }
            }
        });
    }

    @Override
    public ChoppingBoardMemorization getBoard() {
        // Returns null when the board was hidden at the time the deferred step ran.
        return board.get();
    }

    @Override
    public boolean isBoardHidden() {
        // Reports the hidden flag fixed by the deferred step.
        return board.isHidden();
    }
}
