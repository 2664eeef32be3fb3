package SteeringProperties;

import Steerings.SteeringType;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/**
 * Path following: the target, the path to it (planned by the bot, not saved) and how far from the path the bot may
 * walk.
 */
public class PathFollowingProperties extends SteeringProperties_2 {

	private static final long serialVersionUID = 1L;

	private int distanceFromThePath = 400;
	private Location targetLocation = new Location(0, 0, 0);
	private transient IPathFuture<ILocated> path;

	public PathFollowingProperties() {
		super(SteeringType.PATH_FOLLOWING);
	}

	public int getDistanceFromThePath() {
		return distanceFromThePath;
	}

	public void setDistanceFromThePath(int distanceFromThePath) {
		this.distanceFromThePath = distanceFromThePath;
	}

	public Location getTargetLocation() {
		return targetLocation;
	}

	/** A new target drops the path, so that the bot plans the path to the new one. */
	public void setTargetLocation(Location targetLocation) {
		this.targetLocation = targetLocation;
		this.path = null;
	}

	public IPathFuture<ILocated> getPath() {
		return path;
	}

	public void setPath(IPathFuture<ILocated> path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return super.toString() + ", distance " + distanceFromThePath + ", target " + targetLocation;
	}
}
