/*
 * Action primitive that sends the bot toward the nearest spawned health or armor item, skipping
 * items the context marks as taboo, and shows the target's type in the bot's name.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Item;

@PrimitiveInfo(name = "RunForItem",
        description = "Description of RunForItem")
public class RunForItem<CONTEXT extends FenlelinBotContext> extends ParamsAction<CONTEXT>{

	public RunForItem(CONTEXT ctx) {
		super(ctx);
	}
	public void init() {}
	/**
	 * Nearest is measured from the bot's nearest nav point over the spawned items of the requested
	 * category left after the taboo filter.
	 */
	public ActionResult run(@Param("$item") Item type) {
		
                cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item item = ctx.getFwMap().getNearestItem(
                    ctx.tabooItems.filter(ctx.getItems().getSpawnedItems(type.category).values()), ctx.getInfo().getNearestNavPoint()
                );
                
                // With no target it stops navigation and reports a single run instead of running.
                if (item == null) {
                    ctx.getConfig().setName("ITEM NULL");
                    ctx.getMyNavigation().stopNavigation();
                    
                    return ActionResult.RUNNING_ONCE;
                } else {
                    ctx.getConfig().setName(item.getType().getName());
                    // The target is stored in the shared context before navigation starts.
                    ctx.targetItem = item;
                    ctx.getMyNavigation().navigate(item);
                    return ActionResult.RUNNING;
                }
	}
	public void done() {}
}
