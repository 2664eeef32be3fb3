/*
 * Steers the bot toward an item to collect, starting from the context's best item. It swaps in a
 * fresh pick from ItemPreferences when the target is missing, known not to be spawned, or taboo.
 * The choice is kept in the shared targetItem field from init until done clears it.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.pogamut.cup2014.modules.ItemPreferences;

@PrimitiveInfo(name = "RunForBestItem", description = "Gets best item from ItemPreferences, and runs for it")
public class RunForBestItem extends ParamsAction<FenlelinBotContext> {

	public RunForBestItem(FenlelinBotContext ctx) {
		super(ctx);
	}

	public void init() {
		ctx.targetItem = ctx.bestItemToCollect;
	}

	public ActionResult run() {
		if (ctx.targetItem == null || 
				(ctx.targetItem.getNavPoint() != null && !ctx.targetItem.getNavPoint().isItemSpawned()) || 
				ctx.tabooItems.contains(ctx.targetItem)) 
		{
			// current target is unusable, pick a new one
			ctx.targetItem = ItemPreferences.getBestItem(ctx, ctx.tabooItems);
			// With no candidate outside the taboo set, the action fails instead of navigating to
			// nothing.
			if (ctx.targetItem == null) {
				ctx.getLog().warning("Can't find a suitable item");
				return ActionResult.FAILED;
			}
		}
		
		ctx.getNavModule().navigate(ctx.targetItem);
		return ActionResult.RUNNING_ONCE;
	}
	
	public void done() {
		ctx.targetItem = null;
	}

	
	
}
