package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.AbstractContainerItemMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ChoppingBoardReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IChoppingBoard;

/** Stand-in for the game framework's chopping board memorization. Not the original. */
public class ChoppingBoardMemorization extends AbstractContainerItemMemorization<ChoppingBoardReplica> implements IChoppingBoard {

	public ChoppingBoardMemorization(ChoppingBoardReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(object, memory, chainer);
	}
}
