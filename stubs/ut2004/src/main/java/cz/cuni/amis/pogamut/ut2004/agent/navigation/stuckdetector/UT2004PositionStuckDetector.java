package cz.cuni.amis.pogamut.ut2004.agent.navigation.stuckdetector;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

/** Stand-in for the game framework's position stuck detector: the bot is stuck when it stayed within 50 units for 3 game seconds. Not the original. */
public class UT2004PositionStuckDetector extends UT2004PositionHistoryStuckDetector {

	public UT2004PositionStuckDetector(UT2004Bot bot) {
		super(bot, 3, 50);
	}
}
