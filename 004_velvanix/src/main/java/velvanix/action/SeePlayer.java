/*
 * Sense that answers whether any player is visible and, when one is, records the time and the
 * nearest visible player's location in the shared context.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(
        name = "SeePlayer",
        description = "Do I see a player?"
)

public class SeePlayer extends ParamsSense<FenlelinBotContext, Boolean> {
    public SeePlayer(FenlelinBotContext ctx) {
        super(ctx, Boolean.class);
    }

    public Boolean query() {
        
        // On false the last-seen time and location keep their earlier values.
        if (ctx.getPlayers().canSeePlayers()) {
            ctx.lastSeenPlayerTime = System.currentTimeMillis();
            ctx.lastSeenPlayerLocation = ctx.getPlayers().getNearestVisiblePlayer().getLocation();
            return true;
        }
        
        return false;
    }

}
