package cz.cuni.amis.pogamut.sposh.executor;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;

/** Stand-in for the plan engine's action that gets the plan's arguments as one variable context. Not the original. */
public abstract class StateAction<CONTEXT> {

	protected final CONTEXT ctx;

	public StateAction(CONTEXT ctx) {
		this.ctx = ctx;
	}

	public abstract void init(VariableContext params);

	public abstract ActionResult run(VariableContext params);

	public abstract void done(VariableContext params);
}
