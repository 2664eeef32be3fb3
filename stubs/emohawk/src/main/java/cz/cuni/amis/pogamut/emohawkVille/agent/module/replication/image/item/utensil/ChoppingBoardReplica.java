package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.AbstractContainerItemReplica;

/** Stand-in for the game framework's chopping board replica: food put on it is chopped there. Not the original. */
public class ChoppingBoardReplica extends AbstractContainerItemReplica implements IChoppingBoard {
}
