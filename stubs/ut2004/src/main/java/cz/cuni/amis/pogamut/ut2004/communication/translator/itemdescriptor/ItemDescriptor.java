package cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's item descriptor: what kind of pickup an item is. Not the original. */
public class ItemDescriptor {

	private final ItemType pickupType;

	public ItemDescriptor(ItemType pickupType) {
		this.pickupType = pickupType;
	}

	public ItemType getPickupType() {
		return pickupType;
	}
}
