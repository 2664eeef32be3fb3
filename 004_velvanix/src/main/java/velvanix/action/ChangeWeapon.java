/*
 * Action primitive that switches the bot to the weapon named by the plan's $weapon parameter and
 * finishes in the same tick.
 */
package velvanix.action;

import cz.cuni.amis.pogamut.sposh.executor.ActionResult;
import cz.cuni.amis.pogamut.sposh.executor.Param;
import cz.cuni.amis.pogamut.sposh.executor.ParamsAction;
import cz.cuni.amis.pogamut.sposh.executor.PrimitiveInfo;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import velvanix.Weapon;

@PrimitiveInfo(name = "ChangeWeapon",
description = "Description of ChangeWeapon")
public class ChangeWeapon<CONTEXT extends FenlelinBotContext> extends ParamsAction<CONTEXT>{

	public ChangeWeapon(CONTEXT ctx) {
		super(ctx);
	}
	public void init() {}
	/**
	 * Records the chosen item type in the shared context before asking the weaponry to switch, so
	 * other code sharing the context can read which weapon was chosen.
	 */
	public ActionResult run(@Param("$weapon") Weapon weapon) {
            ctx.currentWeapon = weapon.itemType;
            ctx.getWeaponry().changeWeapon(weapon.itemType);
	    return ActionResult.FINISHED;
	}
	public void done() {}
}
