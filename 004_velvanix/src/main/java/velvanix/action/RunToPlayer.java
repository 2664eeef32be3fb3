/*
 * Action primitive that, when a player is visible, starts navigation toward the nearest one and
 * reports a single run either way.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

/**
 * Starts running to the nearest player, if one is visible. It finishes immediately. 
 */
@PrimitiveInfo(name = "RunToPlayer",
        description = "Starts running directly to the player.")
public class RunToPlayer<CONTEXT extends FenlelinBotContext> extends ParamsAction<CONTEXT> {

    public RunToPlayer(CONTEXT ctx) {
        super(ctx);
    }

    public void init() {
    }

    public ActionResult run() {
        
        // With no one visible it does nothing, so any earlier navigation is left running.
        if (ctx.getPlayers().canSeePlayers()) {
            ctx.getMyNavigation().navigate(ctx.getPlayers().getNearestVisiblePlayer());
        }
        return ActionResult.RUNNING_ONCE;
    }

    public void done() {
    }
}
