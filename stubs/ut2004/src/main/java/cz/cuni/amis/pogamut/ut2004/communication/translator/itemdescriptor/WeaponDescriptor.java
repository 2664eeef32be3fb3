package cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's weapon descriptor: the descriptor of a weapon pickup. Not the original. */
public class WeaponDescriptor extends ItemDescriptor {

	public WeaponDescriptor(ItemType pickupType) {
		super(pickupType);
	}
}
