package cz.cuni.amis.pogamut.sposh.executor;

/** Stand-in for the plan engine's sense: a subclass adds query(...), its arguments marked with @Param. Not the original. */
public abstract class ParamsSense<CONTEXT, RETURN> {

	protected final CONTEXT ctx;

	public ParamsSense(CONTEXT ctx, Class<RETURN> type) {
		this.ctx = ctx;
	}
}
