/*
 * Action primitive that makes the bot jump each time it runs and reports a single run.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(
        name = "Jump",
        description = "Jumps the bot.")
public class Jump extends ParamsAction<FenlelinBotContext> {

    public Jump(FenlelinBotContext ctx) {
        super(ctx);
    }

    public void init() {
    }

    /**
     * The jump is issued in run, not in init, so each execution of the action gives one jump.
     */
    public ActionResult run() {
        ctx.getMove().jump();
        return ActionResult.RUNNING_ONCE;
    }

    public void done() {
    }
}
