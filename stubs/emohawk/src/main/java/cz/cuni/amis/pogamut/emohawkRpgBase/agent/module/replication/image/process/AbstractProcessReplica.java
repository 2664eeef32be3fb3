package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.IBartererReplica;

/** Stand-in for the game framework's process replica: what a pawn is busy doing over time. Not the original. */
public abstract class AbstractProcessReplica {

	protected final IBartererReplica performer;

	protected AbstractProcessReplica(IBartererReplica performer) {
		this.performer = performer;
	}
}
