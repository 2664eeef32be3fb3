package cz.cuni.amis.pogamut.sposh.executor;

/** Stand-in for the plan engine's action: a subclass adds init(...), run(...) returning ActionResult and done(...), their arguments marked with @Param. Not the original. */
public abstract class ParamsAction<CONTEXT> {

	protected final CONTEXT ctx;

	public ParamsAction(CONTEXT ctx) {
		this.ctx = ctx;
	}
}
