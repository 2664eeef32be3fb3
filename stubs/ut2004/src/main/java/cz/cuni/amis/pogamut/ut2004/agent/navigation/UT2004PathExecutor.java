package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Stand-in for the game framework's path executor of the newer path API (its state flag): a path handed in from
 * another thread takes effect between two game ticks. Not the original.
 */
public class UT2004PathExecutor<PATH_ELEMENT extends ILocated> extends UTPathExecutor<PATH_ELEMENT> {

	public UT2004PathExecutor(UT2004Bot bot) {
		super(bot);
	}

	@Override
	public synchronized void followPath(IPathFuture<? extends PATH_ELEMENT> future) {
		super.followPath(future);
	}

	@Override
	protected synchronized void tick() {
		super.tick();
	}
}
