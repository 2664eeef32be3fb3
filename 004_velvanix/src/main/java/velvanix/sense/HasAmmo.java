/*
 * Tells whether the bot holds any ammunition of the primary ammo type used by the $weapon
 * parameter's weapon. It checks ammo only; whether the bot owns that weapon plays no part.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Weapon;

@PrimitiveInfo(name = "HasAmmo", description = "Description of HasAmmo")
public class HasAmmo<CONTEXT extends FenlelinBotContext> extends ParamsSense<CONTEXT, Boolean> {

	public HasAmmo(CONTEXT ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query(@Param("$weapon") Weapon weapon) {
		return ctx.getWeaponry().hasAmmo(ctx.getWeaponry().getPrimaryWeaponAmmoType(weapon.itemType));
	}
	
}
