package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

/** Stand-in for the game framework's shooting with weapon preferences: takes the preferred weapon in hand and fires. Not the original. */
public class ImprovedShooting extends AdvancedShooting {

	private final Weaponry weaponry;

	public ImprovedShooting(UT2004Bot bot, Weaponry weaponry) {
		super(bot);
		this.weaponry = weaponry;
	}

	/** Fires at the target with the preferred weapon for its distance that is not forbidden, else the weapon in hand; returns the weapon used. */
	public WeaponPref shoot(WeaponPrefs prefs, ILocated target, ItemType... forbidden) {
		WeaponPref pref = prefs.getWeaponPreference(target.getLocation(), forbidden);
		if (pref == null) pref = new WeaponPref(weaponry.getCurrentWeapon() == null ? null : weaponry.getCurrentWeapon().getType(), true);
		else changeWeapon(pref.getWeapon());
		shoot(target);
		return pref;
	}

	/** Fires at the player with the weapon of the preference (the one in hand when there is none). */
	public void shoot(WeaponPref pref, UnrealId target) {
		if (pref != null) changeWeapon(pref.getWeapon());
		shoot(target);
	}

	/** Takes the weapon in hand unless it is there already; false when the bot doesn't hold it. */
	public boolean changeWeapon(ItemType weapon) {
		if (weaponry.getCurrentWeapon() != null && weaponry.getCurrentWeapon().getType() == weapon) return true;
		return weaponry.changeWeapon(weapon);
	}
}
