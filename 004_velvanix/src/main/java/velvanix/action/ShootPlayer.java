/*
 * Action primitive that fires at the nearest visible player through the shoot module, keeps the
 * context's shooting flag in step, and finishes in one tick.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.pogamut.cup2014.modules.ShootModule;

/**
 * Starts shooting a player, if is visible. It starts and finishes 
 * immediately.
 * 
 */
@PrimitiveInfo(name = "ShootPlayer",
        description = "Starts shooting a player, if is visible.")
public class ShootPlayer extends ParamsAction<FenlelinBotContext> {

    public ShootPlayer(FenlelinBotContext ctx) {
        super(ctx);
    }

    public void init() {
    }

    public ActionResult run() {
        if (ctx.getPlayers().canSeePlayers()) {
            Player nearestPlayer = ctx.getPlayers().getNearestVisiblePlayer();

            // Firing, the flag and the navigation focus all use the same nearest player, so the
            // bot faces whom it shoots at.
            ShootModule.shoot(ctx, nearestPlayer);
            ctx.isShooting = true;
            ctx.getNavModule().setFocus(nearestPlayer);

        } else {
            // With no one visible it logs a warning, stops firing both through the shoot module
            // and through the context's own shoot control, and clears the flag.
            ctx.getLog().warning("CANNOT START SHOOTING AS THERE IS NO VISIBLE PLAYER!");
            ShootModule.stopShooting(ctx);
            ctx.getShoot().stopShooting();
            ctx.isShooting = false;
        }

        return ActionResult.FINISHED;
    }

    public void done() {
    }
}
