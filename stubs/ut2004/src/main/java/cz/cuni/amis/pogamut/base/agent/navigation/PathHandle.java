package cz.cuni.amis.pogamut.base.agent.navigation;

import java.util.List;

import cz.cuni.amis.pogamut.base.agent.navigation.impl.PrecomputedPathFuture;
import cz.cuni.amis.utils.flag.Flag;

/** Stand-in for the game framework's path handle (the older path API): a planned path, also as a flag. Not the original. */
public class PathHandle<P> extends PrecomputedPathFuture<P> {

	private final Flag<List<P>> flag;

	public PathHandle(P from, P to, List<P> path) {
		super(from, to, path);
		flag = new Flag<List<P>>(path);
	}

	/** The planned points, as a flag. */
	public Flag<List<P>> getPath() {
		return flag;
	}
}
