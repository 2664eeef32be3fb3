/*
 * Exposes the bot's current adrenaline amount, read from the context's agent info each time the
 * sense is queried.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "Adrenaline", description = "How much adrenaline the bot has?")
public class Adrenaline extends ParamsSense<FenlelinBotContext, Integer> {

    public Adrenaline(FenlelinBotContext ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query() {
		return ctx.getInfo().getAdrenaline();
	}
	
}
