/*
 * Action primitive that turns the bot horizontally by 90 each time it runs and reports a single
 * run.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(
        name = "Turn",
        description = "Turns the bot 90 degrees.")
public class Turn extends ParamsAction<FenlelinBotContext> {

    public Turn(FenlelinBotContext ctx) {
        super(ctx);
    }

    public void init() {
    }

    public ActionResult run() {
        // The turn is issued per run call, so repeated runs keep rotating the bot the same way.
        ctx.getMove().turnHorizontal(90);
        return ActionResult.RUNNING_ONCE;
    }

    public void done() {
    }
}
