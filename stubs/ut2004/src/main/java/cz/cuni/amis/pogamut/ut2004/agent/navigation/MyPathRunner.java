package cz.cuni.amis.pogamut.ut2004.agent.navigation;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.bot.command.AdvancedLocomotion;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;

/** Stand-in for the game framework's path runner: runs the bot to one point of a path and on toward the next. Not the original. */
public class MyPathRunner {

	private final UT2004Bot bot;
	private final LogCategory log;

	public MyPathRunner(UT2004Bot bot, AgentInfo info, AdvancedLocomotion move, LogCategory log) {
		this.bot = bot;
		this.log = log;
	}

	/** Runs to the first location, then on to the second (which may be null). */
	public void runAlong(Location first, Location second) {
		log.fine("running to " + first);
		bot.getAct().act(new Move().setFirstLocation(first).setSecondLocation(second));
	}
}
