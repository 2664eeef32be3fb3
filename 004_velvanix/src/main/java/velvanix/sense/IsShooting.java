/*
 * Returns the context's isShooting flag as stored, without asking the game. Its value is whatever
 * other code last wrote there.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "IsShooting", description = "Is our bot shooting?")
public class IsShooting extends ParamsSense<FenlelinBotContext, Boolean> {

    public IsShooting(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query() {
		return ctx.isShooting;
	}
	
}
