package cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric;

import java.util.LinkedHashMap;
import java.util.Map;

import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.ChangeWeapon;
import gameserver.Body;

/** Stand-in for the game framework's weaponry module: the weapons the bot holds, their ammo, and changing them. Not the original. */
public class Weaponry {

	private final UT2004Bot bot;

	public Weaponry(UT2004Bot bot) {
		this.bot = bot;
	}

	private Body body() {
		return bot.getBody();
	}

	/** The weapon in hand, or null. */
	public Weapon getCurrentWeapon() {
		ItemType type = body().getWeapon();
		return type == null ? null : new Weapon(type, body().getAmmo(type.getAmmoType()));
	}

	public int getCurrentAmmo() {
		ItemType type = body().getWeapon();
		return type == null ? 0 : body().getAmmo(type.getAmmoType());
	}

	/** Ammo held for a weapon or an ammo type. */
	public int getAmmo(ItemType type) {
		return body().getAmmo(type.getCategory() == ItemType.Category.WEAPON ? type.getAmmoType() : type);
	}

	public boolean hasWeapon(ItemType type) {
		return body().hasWeapon(type);
	}

	/** Whether the bot holds ammo of the type (or for the weapon). */
	public boolean hasAmmo(ItemType type) {
		return type != null && getAmmo(type) > 0;
	}

	/** Whether the ammo for the weapon is below the fraction of the most the bot can hold. */
	public boolean hasLowAmmoForWeapon(ItemType weapon, double fraction) {
		return getAmmo(weapon) < fraction * weapon.getAmmoType().getLimit();
	}

	public ItemType getPrimaryWeaponAmmoType(ItemType weapon) {
		return weapon.getAmmoType();
	}

	public ItemType getWeaponForAmmo(ItemType ammo) {
		return ammo.getWeaponType();
	}

	public Map<ItemType, Weapon> getWeapons() {
		Map<ItemType, Weapon> weapons = new LinkedHashMap<ItemType, Weapon>();
		for (ItemType type : body().getWeapons().keySet()) weapons.put(type, new Weapon(type, body().getAmmo(type.getAmmoType())));
		return weapons;
	}

	/** The weapons that have ammo. */
	public Map<ItemType, Weapon> getLoadedWeapons() {
		Map<ItemType, Weapon> loaded = new LinkedHashMap<ItemType, Weapon>();
		for (Map.Entry<ItemType, Weapon> e : getWeapons().entrySet())
			if (e.getValue().getAmmo() > 0) loaded.put(e.getKey(), e.getValue());
		return loaded;
	}

	/** Takes the weapon in hand; false when the bot doesn't hold it. */
	public boolean changeWeapon(ItemType type) {
		if (!hasWeapon(type)) return false;
		bot.getAct().act(new ChangeWeapon().setId(type.getName()));
		return true;
	}
}
