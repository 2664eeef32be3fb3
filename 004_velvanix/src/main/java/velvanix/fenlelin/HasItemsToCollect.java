/*
 * Reports true when the shared context holds a best item to collect, which is the same field
 * RunForBestItem copies into its target when it starts.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "HasItemsToCollect", description = "Description of HasItemsToCollect")
public class HasItemsToCollect extends ParamsSense<FenlelinBotContext, Boolean> {

    public HasItemsToCollect(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query() {
		return ctx.bestItemToCollect != null;
	}
	
}
