package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;

/** Stand-in for the game framework's chopping board: food is chopped on it. Not the original. */
public interface IChoppingBoard extends IItem, IContainer {
}
