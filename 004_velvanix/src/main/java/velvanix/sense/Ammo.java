/*
 * Gives the ammunition count held for the weapon passed as the $weapon parameter, looked up by
 * that weapon's item type, not for the weapon in hand.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Weapon;

@PrimitiveInfo(name = "Ammo", description = "How much ammunition does current weapon have?")
public class Ammo extends ParamsSense<FenlelinBotContext, Integer> {

	public Ammo(FenlelinBotContext ctx) {
		super(ctx, Integer.class);
	}
	
	public Integer query(@Param("$weapon") Weapon weapon) {
		return ctx.getWeaponry().getAmmo(weapon.itemType);
	}
	
}
