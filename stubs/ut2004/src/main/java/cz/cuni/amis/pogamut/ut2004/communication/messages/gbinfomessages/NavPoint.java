package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import java.util.LinkedHashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's navigation point: a node of the map's navigation graph, with its links. Not the original. */
public class NavPoint implements IWorldObject, ILocated {

	private final UnrealId id;
	private final Location location;
	private final Map<UnrealId, NavPointNeighbourLink> outgoing = new LinkedHashMap<UnrealId, NavPointNeighbourLink>();
	private final Map<UnrealId, NavPointNeighbourLink> incoming = new LinkedHashMap<UnrealId, NavPointNeighbourLink>();
	private boolean visible;
	private Item item;

	public NavPoint(UnrealId id, Location location) {
		this.id = id;
		this.location = location;
	}

	@Override
	public UnrealId getId() {
		return id;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	/** The links leaving this navpoint, keyed by the id of the navpoint each leads to. */
	public Map<UnrealId, NavPointNeighbourLink> getOutgoingEdges() {
		return outgoing;
	}

	/** The links arriving here, keyed by the id of the navpoint each comes from. */
	public Map<UnrealId, NavPointNeighbourLink> getIncomingEdges() {
		return incoming;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The id of the item lying here, or null. */
	public UnrealId getItem() {
		return item == null ? null : item.getId();
	}

	public Item getItemInstance() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/** Whether an item lies here now (as last seen). */
	public boolean isItemSpawned() {
		return item != null && item.isSpawned();
	}

	@Override
	public String toString() {
		return "NavPoint[" + id + " " + location + "]";
	}
}
