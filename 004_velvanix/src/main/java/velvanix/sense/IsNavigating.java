/*
 * Reports whether the context's navigation says a move is under way. Plans can use it to wait for
 * a move started by another action to finish.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "IsNavigating", description = "Is our bot currently navigating somewhere?")
public class IsNavigating extends ParamsSense<FenlelinBotContext, Boolean> {

    public IsNavigating(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query() {
		return ctx.getMyNavigation().isNavigating();
	}
	
}
