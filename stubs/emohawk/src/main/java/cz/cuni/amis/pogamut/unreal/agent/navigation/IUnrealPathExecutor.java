package cz.cuni.amis.pogamut.unreal.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;

/** Stand-in for the game framework's path executor: follows a planned path and tells how it went. Not the original. */
public interface IUnrealPathExecutor<PATH_ELEMENT extends ILocated> {

	void followPath(IPathFuture<? extends PATH_ELEMENT> path);

	void stop();

	boolean isExecuting();

	boolean isTargetReached();

	boolean isStuck();

	/** No path leads to the target. */
	boolean isPathUnavailable();
}
