package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Stand-in for the game framework's item: a thing of the world with a game object id, maybe held by a possessor. Not the original. */
public interface IItem {

	int getGameObjectId();

	/** Who holds the item, or null while it lies somewhere. */
	IPossessor getOwnerPossessor();
}
