/*
 * Registered under the name IsCurrentWeapon, this sense is true when the weapon constant mapped
 * from the context's currentWeapon item type is the very constant passed as $weapon. Comparison
 * uses identity, as enum-style constants allow.
 */
package velvanix.sense;

import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsSense;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Weapon;

@PrimitiveInfo(name = "IsCurrentWeapon", description = "Description of CurrentWeapon")
public class CurrentWeapon<CONTEXT extends FenlelinBotContext> extends ParamsSense<CONTEXT, Boolean> {

	public CurrentWeapon(CONTEXT ctx) {
		super(ctx, Boolean.class);
	}
	
	public Boolean query(@Param("$weapon") Weapon weapon) {
		return Weapon.getWeaponByItemType(ctx.currentWeapon) == weapon;
	}
	
}
