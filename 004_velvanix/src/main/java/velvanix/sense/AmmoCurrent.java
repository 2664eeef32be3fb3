/*
 * Returns the ammunition of the weapon the bot currently holds. It needs only a plain
 * UT2004Context, so any context of that kind can use it.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.context.UT2004Context;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;

@PrimitiveInfo(name = "AmmoCurrent", description = "Description of AmmoCurrent")
public class AmmoCurrent<CONTEXT extends UT2004Context> extends ParamsSense<CONTEXT, Integer> {

	public AmmoCurrent(CONTEXT ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query() {
		return ctx.getWeaponry().getCurrentAmmo();
	}
	
}
