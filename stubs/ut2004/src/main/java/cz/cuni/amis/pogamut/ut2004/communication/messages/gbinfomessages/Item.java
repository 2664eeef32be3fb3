package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.ItemDescriptor;
import cz.cuni.amis.pogamut.ut2004.communication.translator.itemdescriptor.WeaponDescriptor;

/** Stand-in for the game framework's item: a pickup lying in the map, as one bot knows it. Not the original. */
public class Item implements IWorldObject, ILocated {

	private final UnrealId id;
	private final ItemType type;
	private final Location location;
	private NavPoint navPoint;
	private boolean visible;
	private boolean spawned = true;
	private boolean dropped;

	public Item(UnrealId id, ItemType type, Location location) {
		this.id = id;
		this.type = type;
		this.location = location;
	}

	@Override
	public UnrealId getId() {
		return id;
	}

	public ItemType getType() {
		return type;
	}

	public ItemDescriptor getDescriptor() {
		return type.getCategory() == ItemType.Category.WEAPON ? new WeaponDescriptor(type) : new ItemDescriptor(type);
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public NavPoint getNavPoint() {
		return navPoint;
	}

	public void setNavPoint(NavPoint navPoint) {
		this.navPoint = navPoint;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Whether it lies there now (as last seen): a taken item is back after its respawn time. */
	public boolean isSpawned() {
		return spawned;
	}

	public void setSpawned(boolean spawned) {
		this.spawned = spawned;
	}

	/** Whether a player dropped it (rather than it lying at its spawn point). */
	public boolean isDropped() {
		return dropped;
	}

	@Override
	public String toString() {
		return "Item[" + id + " " + type + "]";
	}
}
