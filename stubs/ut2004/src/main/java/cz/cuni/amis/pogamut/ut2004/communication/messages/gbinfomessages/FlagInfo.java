package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.translator.event.IWorldChangeEvent;
import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/**
 * Stand-in for the game framework's flag message: a team's flag as one bot knows it, its state ("home", "held" or
 * "dropped"), its holder, and its place as last seen; the time is the game time (ms) of the bot's latest news of it.
 * Not the original.
 */
public class FlagInfo implements IWorldObject, ILocated, IWorldChangeEvent {

	private final UnrealId id;
	private final int team;
	private String state;
	private UnrealId holder;
	private Location location;
	private boolean visible;
	private long simTime;

	public FlagInfo(UnrealId id, int team) {
		this.id = id;
		this.team = team;
	}

	@Override
	public UnrealId getId() {
		return id;
	}

	public int getTeam() {
		return team;
	}

	public String getState() {
		return state;
	}

	/** The player holding the flag, or null. */
	public UnrealId getHolder() {
		return holder;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public long getSimTime() {
		return simTime;
	}

	public void update(String state, UnrealId holder, Location location, boolean visible, long simTime) {
		this.state = state;
		this.holder = holder;
		this.location = location;
		this.visible = visible;
		this.simTime = simTime;
	}

	@Override
	public String toString() {
		return "FlagInfo[" + id + " team " + team + " " + state + (holder == null ? "" : " by " + holder) + " at " + location
				+ (visible ? " visible" : "") + " time " + simTime + "]";
	}
}
