package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import java.util.concurrent.atomic.AtomicReference;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/**
 * Stand-in for the game framework's path executor of the newer path API (its state flag): a path may be handed in
 * from any thread; the executor takes it up at its next tick, in the game's thread. Not the original.
 */
public class UT2004PathExecutor<PATH_ELEMENT extends ILocated> extends UTPathExecutor<PATH_ELEMENT> {

	private final AtomicReference<IPathFuture<? extends PATH_ELEMENT>> handedIn = new AtomicReference<IPathFuture<? extends PATH_ELEMENT>>();

	public UT2004PathExecutor(UT2004Bot bot) {
		super(bot);
	}

	@Override
	public void followPath(IPathFuture<? extends PATH_ELEMENT> future) {
		handedIn.set(future);
	}

	@Override
	public void stop() {
		handedIn.set(null);
		super.stop();
	}

	@Override
	protected void tick() {
		IPathFuture<? extends PATH_ELEMENT> future = handedIn.getAndSet(null);
		if (future != null) super.followPath(future);
		super.tick();
	}
}
