/*
 * Exposes the bot's current armor value, read again from the context's agent info on every query.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "Armor", description = "How much armor has the bot?")
public class Armor extends ParamsSense<FenlelinBotContext, Integer> {

    public Armor(FenlelinBotContext ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query() {
		return ctx.getInfo().getArmor();
	}
	
}
