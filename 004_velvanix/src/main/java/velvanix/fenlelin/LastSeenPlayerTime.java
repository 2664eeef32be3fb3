/*
 * Reports the whole seconds that have passed since the time stored in the context's
 * lastSeenPlayerTime field, measured against the system clock in milliseconds.
 */
package velvanix.fenlelin;

import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

@PrimitiveInfo(name = "LastSeenPlayerTime", description = "Time of last seen player... Reset to 10.000 seconds when player killed")
public class LastSeenPlayerTime extends ParamsSense<FenlelinBotContext, Integer> {

	public LastSeenPlayerTime(FenlelinBotContext ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query() {
		// Whole seconds since the last sighting. For example, 12,500 ms elapsed gives 12.
		long timeSeconds = (System.currentTimeMillis() - ctx.lastSeenPlayerTime) / 1000;
		// Any time under one full second since the sighting comes back as 0.
		return (int)timeSeconds;
	}
	
}
