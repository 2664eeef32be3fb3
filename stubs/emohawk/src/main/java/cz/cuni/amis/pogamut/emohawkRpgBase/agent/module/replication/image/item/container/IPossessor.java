package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container;

import java.util.Collection;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's possessor: something that holds items. Not the original. */
public interface IPossessor {

	Collection<? extends IItem> readInventory();

	/** Where it stands, or null while something holds it. */
	Location getActorLocation();
}
