package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's container: a possessor that items are stored in and taken from. Not the original. */
public interface IContainer extends IPossessor {

	int getGameObjectId();

	boolean canStore(IItem item);

	boolean canRelease(IItem item);
}
