/*
 * Keeps only the id, type and amount, fewer fields than the framework's message.
 */
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's message: the bot picked up an item. Not the original. */
public class ItemPickedUp implements IWorldEvent {

	private final UnrealId id;

	private final ItemType type;

	private final int amount;

	public ItemPickedUp(UnrealId id, ItemType type, int amount) {
		this.id = id;
		this.type = type;
		this.amount = amount;
	}

	public UnrealId getId() {
		return id;
	}

	public ItemType getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	@Override
	public String toString() {
		return "ItemPickedUp" + " " + id + " " + type + " " + amount;
	}
}
