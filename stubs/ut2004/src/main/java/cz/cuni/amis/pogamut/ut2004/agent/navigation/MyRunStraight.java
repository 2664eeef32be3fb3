package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the game framework's straight run: runs the bot straight at a near target, off the navigation graph. Not the original. */
public class MyRunStraight {

	private final AgentInfo info;
	private final AdvancedLocomotion move;
	private ILocated target;

	public MyRunStraight(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, LogCategory log) {
		this.info = info;
		this.move = move;
	}

	public void runTo(ILocated target) {
		this.target = target;
		move.moveTo(target);
	}

	public boolean isRunning() {
		return target != null;
	}

	/** Whether the bot got to the target (and so stops running). */
	public boolean isReached() {
		if (target == null || info.getDistance(target) > UTPathExecutor.REACH) return false;
		target = null;
		return true;
	}

	public void stop() {
		target = null;
	}
}
