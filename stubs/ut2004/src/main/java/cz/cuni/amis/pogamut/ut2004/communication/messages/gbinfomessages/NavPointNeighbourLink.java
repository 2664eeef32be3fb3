package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's navigation link: one directed edge of the navigation graph. Not the original. */
public class NavPointNeighbourLink {

	private final NavPoint from;
	private final NavPoint to;
	private final int flags;

	public NavPointNeighbourLink(NavPoint from, NavPoint to) {
		this(from, to, 1);
	}

	public NavPointNeighbourLink(NavPoint from, NavPoint to, int flags) {
		this.from = from;
		this.to = to;
		this.flags = flags;
	}

	/** How the link is travelled: 1 a plain walk, other values (from the world file) other ways. */
	public int getFlags() {
		return flags;
	}

	public UnrealId getId() {
		return to.getId();
	}

	public NavPoint getFromNavPoint() {
		return from;
	}

	public NavPoint getToNavPoint() {
		return to;
	}

	@Override
	public String toString() {
		return "Link[" + from.getId() + " -> " + to.getId() + "]";
	}
}
