package cz.cuni.amis.pogamut.base.agent.navigation;

/** Stand-in for the game framework's path planner. Not the original. */
public interface IPathPlanner<P> {

	IPathFuture<P> computePath(P from, P to);
}
