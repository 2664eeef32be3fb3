package cz.cuni.amis.pogamut.sposh.ut2004;

import java.io.IOException;

import cz.cuni.amis.pogamut.sposh.context.UT2004Context;
import cz.cuni.amis.pogamut.sposh.engine.PlanEngine;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotLogicController;
import cz.cuni.amis.utils.exception.PogamutException;

/**
 * Stand-in for the plan engine's bot controller: makes the context (its listeners registered) and reads the plan
 * when the bot is prepared; each logic step runs logicBeforePlan, one step of the plan, then logicAfterPlan. The
 * engine logs the drives it starts to the bot's "SPOSH" log at level FINE. Not the original.
 */
public abstract class StateSposhLogicController<BOT extends UT2004Bot, CONTEXT extends UT2004Context<BOT>> extends UT2004BotLogicController<BOT> {

	private CONTEXT context;
	private PlanEngine engine;

	/** The plan's text (see PlanEngine for its language). */
	protected abstract String getPlan() throws IOException;

	protected abstract CONTEXT createContext();

	/** The text of a plan on the class path. */
	protected String getPlanFromResource(String resource) throws IOException {
		return PlanEngine.readResource(getClass().getClassLoader(), resource);
	}

	public CONTEXT getContext() {
		return context;
	}

	@Override
	public void prepareBot(BOT bot) {
		context = createContext();
		bot.getWorldViewImpl().registerAnnotatedListeners(context);
		try {
			engine = new PlanEngine(getPlan(), bot.getLogger().getCategory("SPOSH"));
		} catch (IOException e) {
			throw new PogamutException("Can't read the plan: " + e.getMessage(), e);
		}
		engine.bind(PlanEngine.classes(context, engine.getUses()));
	}

	protected void logicBeforePlan() {
	}

	protected void logicAfterPlan() {
	}

	@Override
	public void logic() {
		logicBeforePlan();
		engine.step();
		logicAfterPlan();
	}
}
