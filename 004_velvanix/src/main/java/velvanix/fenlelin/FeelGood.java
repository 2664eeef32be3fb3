/*
 * Decides whether the bot is fit to take on a fight by checking the rank of the context's best
 * item to collect against a threshold. The threshold starts at 2000 and grows by 2000 for each
 * advantage the bot has.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.pogamut.cup2014.modules.ItemPreferences;

@PrimitiveInfo(name = "FeelGood", description = "Whether the bot feels god to handle a fight")
public class FeelGood extends ParamsSense<FenlelinBotContext, Boolean> {

    public FeelGood(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query() {
		// max rank of important item
		int importantItemRank = 2000;
		
		if (ctx.getInfo().hasUDamage()) {
			importantItemRank += 2000;
		}
		
		if (ctx.getDeltDamageModule().isOtherDamageEnough()) {
			importantItemRank += 2000;
		}
				
		// The threshold ends at 2000, 4000 or 6000, and a rank below it gives true. For example, a
		// rank of 3000 gives true with UDamage alone but false with neither bonus.
		if (ItemPreferences.rankItem(ctx, ctx.bestItemToCollect) < importantItemRank) {
			return true;
		} else {
			return false;
		}
	}
	
}
