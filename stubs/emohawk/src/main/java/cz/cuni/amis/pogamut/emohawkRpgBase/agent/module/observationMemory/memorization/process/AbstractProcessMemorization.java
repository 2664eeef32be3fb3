package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.process;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.AbstractMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;

/** Stand-in for the game framework's process memorization: a pawn's process as the bot last saw it. Not the original. */
public abstract class AbstractProcessMemorization<R extends AbstractProcessReplica> extends AbstractMemorization {

	protected AbstractProcessMemorization(R replica, ObservationMemory memory) {
		super(memory);
	}
}
