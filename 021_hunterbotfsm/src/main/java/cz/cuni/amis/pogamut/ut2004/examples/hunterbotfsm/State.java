package cz.cuni.amis.pogamut.ut2004.examples.hunterbotfsm;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;

/**
 * Represents a state of the FSM.
 * <p>
 * @param <TContext> class used for passing a state-changing context 
 */
public abstract class State<TContext extends UT2004BotModuleController<UT2004Bot>> {

	/**
	 * Implements the logic of the FSM in the particular state.
	 * Responsible for acting and changing state of the FSM.
	 * <p>
	 * @param context the context of the state machine
	 * @return next state
	 */
	public abstract State<TContext> execute(TContext context);

}
