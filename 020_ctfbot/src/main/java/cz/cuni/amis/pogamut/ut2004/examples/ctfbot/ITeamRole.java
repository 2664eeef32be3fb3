package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathExecutorState;

/**
 * A role the bot plays in the team. CTFBot runs it on each logic tick and hands it each change of the path
 * executor's state.
 */
public interface ITeamRole {

	public String getName();

	/**
	 * One step of the role, called from the bot's logic.
	 */
	public void performRole();

	/**
	 * Called by the path-executor listener registered in CTFBot with each new state.
	 */
	public void executorStateChange(IPathExecutorState newState);

}
