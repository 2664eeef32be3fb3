/*
 * State action that picks a random nav point from the world view when started and navigates there,
 * reporting running while navigation lasts.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.engine.VariableContext;
import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.sposh.executor.StateAction;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(
        name = "RunRandomly",
        description = "Go around the map randomly."
) 
public class RunRandomly extends StateAction<FenlelinBotContext> {

    public RunRandomly(FenlelinBotContext ctx) {
        super(ctx);
    }

    @Override
    public void init(VariableContext params) {
        // One target is chosen per start; run never picks another, so a new random target needs
        // the action to be started again.
        NavPoint nav = MyCollections.getRandom(ctx.getWorld().getAll(NavPoint.class).values());
        ctx.getNavModule().navigate(nav);
    } 

    @Override
    public ActionResult run(VariableContext params) {
        // The name is reset on every tick, overwriting whatever other actions set.
        ctx.getConfig().setName("FenlelinBot-RUNNING");
        // Returns RUNNING while the nav module is navigating and RUNNING_ONCE once it no longer
        // is.
        if (ctx.getNavModule().isNavigating()) {
            return ActionResult.RUNNING;
        } else {
            return ActionResult.RUNNING_ONCE;
        }
    }

    @Override
    public void done(VariableContext params) {
    }

}
