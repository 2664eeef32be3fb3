/*
 * Sends the bot toward the context's last seen player location once, at start. Each later tick
 * only reports RUNNING_ONCE.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "RunToLastSeenPlayer", description = "Description of RunToLastSeenPlayer")
public class RunToLastSeenPlayer extends ParamsAction<FenlelinBotContext> {

    public RunToLastSeenPlayer(FenlelinBotContext ctx) {
		super(ctx);
	}
	
	/**
	 * The location is read only here, so any later change to it does not redirect this run.
	 */
	public void init() {
		ctx.getNavModule().navigate(ctx.lastSeenPlayerLocation);
	}
	
	public ActionResult run() {
		// navigation was already started in init
		return ActionResult.RUNNING_ONCE;
	}
	
	public void done() {
	}
	
}
