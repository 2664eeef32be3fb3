package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's navigation link: one directed edge of the navigation graph. Not the original. */
public class NavPointNeighbourLink {

	private final NavPoint from;
	private final NavPoint to;

	public NavPointNeighbourLink(NavPoint from, NavPoint to) {
		this.from = from;
		this.to = to;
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
