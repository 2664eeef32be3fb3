/*
 * Decides whether chasing the spot where an enemy was last seen still makes sense. It forgets that
 * spot once the bot is near it and sees nobody.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "IsPursuingReasonable", description = "Description of IsPursuingReasonable")
public class IsPursuingReasonable<CONTEXT extends FenlelinBotContext> extends ParamsSense<CONTEXT, Boolean> {

	public IsPursuingReasonable(CONTEXT ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query() {
		if (ctx.lastSeenPlayerLocation == null) 
			return false;
		
		double distFromLastSeen = ctx.getInfo().getDistance(ctx.lastSeenPlayerLocation);
		
		// Closer than 200 with no enemy in view means the trail is dead, so the location is
		// nulled. Later queries then return false at once until the location is set again.
		if (distFromLastSeen < 200 && !ctx.getPlayers().canSeeEnemies()) {
			ctx.lastSeenPlayerLocation = null;
			return false;
		} else {
			return true;
		}
	}
	
}
