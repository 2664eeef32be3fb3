/*
 * Action primitive that clears the shooting flag and stops the shoot module when it starts, then
 * finishes on its first run.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.pogamut.cup2014.modules.ShootModule;

@PrimitiveInfo(
        name = "StopShooting",
        description = "Stop shooting.")
public class StopShooting extends ParamsAction<FenlelinBotContext> {

    public StopShooting(FenlelinBotContext ctx) {
        super(ctx);
    }

    /**
     * The work sits in init, so it happens once per start of the action, before run is called.
     */
    public void init() {
        ctx.isShooting = false;
        ShootModule.stopShooting(ctx);
    }

    public ActionResult run() {
        return ActionResult.FINISHED;
    }

    public void done() {
    }
}
