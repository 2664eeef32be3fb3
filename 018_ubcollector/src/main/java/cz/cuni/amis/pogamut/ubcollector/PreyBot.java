/*
 * Starts a UT2004 bot whose behaviour is a PreyBehaviour named "Prey", driven by the plan read
 * from the classpath resource sposh/plan/prey.lap.
 */
package cz.cuni.amis.pogamut.ubcollector;

import java.io.IOException;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.sposh.BehaviourController;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;

/**
 * Starts one item-collecting bot: PreyBehaviour run by the plan sposh/plan/prey.lap.
 */
public class PreyBot extends BehaviourController<PreyBehaviour> {

	@Override
	protected PreyBehaviour createBehaviour(UT2004Bot bot) {
		return new PreyBehaviour("Prey", bot);
	}

	@Override
	protected String getPlan() throws IOException {
		return getPlanFromResource("sposh/plan/prey.lap");
	}

	public static void main(String[] args) {
		// Exactly one agent is started, through a runner also named "Prey".
		new UT2004BotRunner(PreyBot.class, "Prey").setMain(true).startAgents(1);
	}
}
