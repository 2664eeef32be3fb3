/*
 * True when at least one spawned, non-taboo item of the $type category yields a nearest candidate,
 * measured from the navpoint closest to the bot.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Item;

@PrimitiveInfo(name = "IsReachableItem", description = "Whether some item is reachable?")
public class IsReachableItem extends ParamsSense<FenlelinBotContext, Boolean> {

    public IsReachableItem(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	/**
	 * Spawned items of the category pass through the tabooItems filter first, then the map picks
	 * the nearest one. A null result means nothing was found, so the sense answers false.
	 */
	public Boolean query(@Param("$type") Item item) {
		// nalezeni nejblizsiho itemu typu <type>
		return ctx.getFwMap().getNearestItem(
							ctx.tabooItems.filter(ctx.getItems().getSpawnedItems(item.category).values()),
							ctx.getInfo().getNearestNavPoint()
						) != null;
	}
	
}
