/*
 * Action primitive that writes the plan's $state string into the shared context and finishes in
 * the same tick.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "SetState",
description = "Description of SetState")
public class SetState<CONTEXT extends FenlelinBotContext> extends ParamsAction<CONTEXT>{

	public SetState(CONTEXT ctx) {
		super(ctx);
	}
	public void init() {}
	/**
	 * The string is stored as given; null or any text passes through as is.
	 */
	public ActionResult run(@Param("$state") String state) {
		ctx.state = state;
                return ActionResult.FINISHED;
	}
	public void done() {}
}
