package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Stand-in for the game framework's barterer: a pawn that trades what it holds. Not the original. */
public interface IBartererReplica extends IPossessor {

	int getGameObjectId();
}
