/*
 * Returns the state string stored in the shared context's state field. This lets plans branch on a
 * label that another primitive set earlier.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "InState", description = "Returns current bot state 'string' previously stored by Set-State action.")
public class InState extends ParamsSense<FenlelinBotContext, String> {

    public InState(FenlelinBotContext ctx) {
		super(ctx, String.class);
	}
	
	public String query() {
		return ctx.state;
	}
	
}
