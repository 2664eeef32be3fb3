/*
 * Exposes the bot's current health value, taken afresh from the context's agent info whenever the
 * sense is queried.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "Health", description = "How much health has the bot?")
public class Health extends ParamsSense<FenlelinBotContext, Integer> {

    public Health(FenlelinBotContext ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query() {
		return ctx.getInfo().getHealth();
	}
	
}
