package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's item memorization: an item as the bot last saw it. Not the original. */
public interface IItemMemorization<M> extends IItem {

	/** Where the item lay, or null when something held it. */
	Location getActorLocation();

	double getMemorizationEpochTime();

	String getDisplayName();
}
