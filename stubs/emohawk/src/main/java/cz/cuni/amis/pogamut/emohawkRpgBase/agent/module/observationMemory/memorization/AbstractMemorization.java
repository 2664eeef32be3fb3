package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;

/** Stand-in for the game framework's memorization: a snapshot of an object, made in one epoch of the memory. Not the original. */
public abstract class AbstractMemorization {

	protected final double memorizationEpochTime;

	protected AbstractMemorization(ObservationMemory memory) {
		this.memorizationEpochTime = memory.getEpochTime();
	}

	/** The epoch (game time) the object was last seen in. */
	public double getMemorizationEpochTime() {
		return memorizationEpochTime;
	}
}
