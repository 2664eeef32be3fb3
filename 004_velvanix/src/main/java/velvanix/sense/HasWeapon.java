/*
 * Reports whether the weaponry lists the weapon given as the $weapon parameter, matched by its
 * item type. Ammunition for it is not considered here; HasAmmo covers that.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Weapon;

@PrimitiveInfo(name = "HasWeapon", description = "Whether the bot has some concrete weapon.")
public class HasWeapon extends ParamsSense<FenlelinBotContext, Boolean> {

	public HasWeapon(FenlelinBotContext ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query(@Param("$weapon") Weapon weapon) {
		return ctx.getWeaponry().hasWeapon(weapon.itemType);
	}
	
}
