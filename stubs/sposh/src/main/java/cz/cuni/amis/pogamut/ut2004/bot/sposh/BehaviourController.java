package cz.cuni.amis.pogamut.ut2004.bot.sposh;

import java.io.IOException;

import cz.cuni.amis.pogamut.sposh.engine.PlanEngine;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * Stand-in for the plan engine's bot of the older API: makes the behaviour and reads the plan over its senses and
 * actions when the bot is prepared, hands it the bot's life hooks, and each logic step runs logicBeforePlan, one
 * step of the plan, then logicAfterPlan. The engine logs the drives it starts to the bot's "SPOSH" log at level
 * FINE. Not the original.
 */
public abstract class BehaviourController<BEHAVIOUR extends UT2004Behaviour<UT2004Bot>> extends UT2004BotLogicController<UT2004Bot> {

	private BEHAVIOUR behaviour;
	private PlanEngine engine;

	protected abstract BEHAVIOUR createBehaviour(UT2004Bot bot);

	/** The plan's text (see PlanEngine for its language). */
	protected abstract String getPlan() throws IOException;

	protected String getPlanFromResource(String resource) throws IOException {
		return PlanEngine.readResource(getClass().getClassLoader(), resource);
	}

	@Override
	public void prepareBot(UT2004Bot bot) {
		behaviour = createBehaviour(bot);
		try {
			engine = new PlanEngine(getPlan(), bot.getLogger().getCategory("SPOSH"));
		} catch (IOException e) {
			throw new PogamutException("Can't read the plan: " + e.getMessage(), e);
		}
		engine.bind(PlanEngine.methods(behaviour));
	}

	@Override
	public void botInitialized(GameInfo info, ConfigChange config, InitedMessage init) {
		behaviour.botInitialized(info, config, init);
	}

	@Override
	public void botSpawned(GameInfo info, ConfigChange config, InitedMessage init, Self self) {
		behaviour.botSpawned(info, config, init, self);
	}

	@Override
	public void botKilled(BotKilled event) {
		behaviour.botKilled(event);
	}

	@Override
	public void logic() {
		behaviour.logicBeforePlan();
		engine.step();
		behaviour.logicAfterPlan();
	}
}
