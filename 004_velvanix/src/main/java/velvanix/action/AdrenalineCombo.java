/*
 * Action primitive that starts an adrenaline combo once, when the action starts, and then reports
 * a single run.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Combo;

@PrimitiveInfo(
        name = "AdrenalineCombo",
        description = "Do adrenaline combo. You can do the combo only with adrenaline at 100!")
public class AdrenalineCombo extends ParamsAction<FenlelinBotContext> {

    public AdrenalineCombo(FenlelinBotContext ctx) {
        super(ctx);
    }

    /**
     * Sends the combo's command string, taken from the plan's $type parameter.
     */
    public void init(@Param("$type") Combo type) {
        ctx.getBody().getAction().startCombo(type.command);
    }

    /**
     * Nothing is left to do per tick, so it only reports a single run.
     */
    public ActionResult run() {
        return ActionResult.RUNNING_ONCE;
    }

    public void done() {
    }
}
