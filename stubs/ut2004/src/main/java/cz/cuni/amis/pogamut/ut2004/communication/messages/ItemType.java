/*
 * Registers each pickup type in one table keyed by name as its constant is built, then groups the
 * registered types by category once, when the class initializes. Lookups by name and the
 * ammo-to-weapon search both read that same table.
 */
package cz.cuni.amis.pogamut.ut2004.communication.messages;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game framework's item types: each kind of pickup, its category and what picking it up gives.
 * World files name a type by its constant, e.g. FLAK_CANNON. The constants are UT2004ItemTypes. Not the original.
 */
public class ItemType {

	public enum Category {
		HEALTH, ARMOR, SHIELD, ADRENALINE, WEAPON, AMMO, OTHER
	}

	/**
	 * This must stay declared above the constants, because their constructors put into it during
	 * static initialization, which runs in textual order. Declared later, it would still be null
	 * at that point.
	 */
	private static final Map<String, ItemType> TYPES = new LinkedHashMap<String, ItemType>();

	public static final UT2004ItemType HEALTH_PACK = new UT2004ItemType("HEALTH_PACK", Category.HEALTH, 25, 100);
	public static final UT2004ItemType MINI_HEALTH_PACK = new UT2004ItemType("MINI_HEALTH_PACK", Category.HEALTH, 5, 199);
	public static final UT2004ItemType SUPER_HEALTH_PACK = new UT2004ItemType("SUPER_HEALTH_PACK", Category.HEALTH, 100, 199);
	public static final UT2004ItemType SHIELD_PACK = new UT2004ItemType("SHIELD_PACK", Category.ARMOR, 50, 150);
	public static final UT2004ItemType SUPER_SHIELD_PACK = new UT2004ItemType("SUPER_SHIELD_PACK", Category.ARMOR, 100, 150);
	public static final UT2004ItemType ADRENALINE_PACK = new UT2004ItemType("ADRENALINE_PACK", Category.ADRENALINE, 2, 100);
	public static final UT2004ItemType U_DAMAGE_PACK = new UT2004ItemType("U_DAMAGE_PACK", Category.OTHER, 30, 0);

	public static final UT2004ItemType SHIELD_GUN_AMMO = new UT2004ItemType("SHIELD_GUN_AMMO", Category.AMMO, 100, 100);
	public static final UT2004ItemType ASSAULT_RIFLE_AMMO = new UT2004ItemType("ASSAULT_RIFLE_AMMO", Category.AMMO, 50, 200);
	public static final UT2004ItemType BIO_RIFLE_AMMO = new UT2004ItemType("BIO_RIFLE_AMMO", Category.AMMO, 20, 50);
	public static final UT2004ItemType SHOCK_RIFLE_AMMO = new UT2004ItemType("SHOCK_RIFLE_AMMO", Category.AMMO, 10, 50);
	public static final UT2004ItemType LINK_GUN_AMMO = new UT2004ItemType("LINK_GUN_AMMO", Category.AMMO, 50, 220);
	public static final UT2004ItemType MINIGUN_AMMO = new UT2004ItemType("MINIGUN_AMMO", Category.AMMO, 50, 300);
	public static final UT2004ItemType FLAK_CANNON_AMMO = new UT2004ItemType("FLAK_CANNON_AMMO", Category.AMMO, 10, 35);
	public static final UT2004ItemType ROCKET_LAUNCHER_AMMO = new UT2004ItemType("ROCKET_LAUNCHER_AMMO", Category.AMMO, 12, 30);
	public static final UT2004ItemType LIGHTNING_GUN_AMMO = new UT2004ItemType("LIGHTNING_GUN_AMMO", Category.AMMO, 10, 40);
	public static final UT2004ItemType SNIPER_RIFLE_AMMO = new UT2004ItemType("SNIPER_RIFLE_AMMO", Category.AMMO, 10, 35);
	public static final UT2004ItemType REDEEMER_AMMO = new UT2004ItemType("REDEEMER_AMMO", Category.AMMO, 1, 1);

	public static final UT2004ItemType SHIELD_GUN = new UT2004ItemType("SHIELD_GUN", Category.WEAPON, 100, 15, SHIELD_GUN_AMMO);
	public static final UT2004ItemType ASSAULT_RIFLE = new UT2004ItemType("ASSAULT_RIFLE", Category.WEAPON, 100, 7, ASSAULT_RIFLE_AMMO);
	public static final UT2004ItemType BIO_RIFLE = new UT2004ItemType("BIO_RIFLE", Category.WEAPON, 20, 20, BIO_RIFLE_AMMO);
	public static final UT2004ItemType SHOCK_RIFLE = new UT2004ItemType("SHOCK_RIFLE", Category.WEAPON, 20, 45, SHOCK_RIFLE_AMMO);
	public static final UT2004ItemType LINK_GUN = new UT2004ItemType("LINK_GUN", Category.WEAPON, 70, 15, LINK_GUN_AMMO);
	public static final UT2004ItemType MINIGUN = new UT2004ItemType("MINIGUN", Category.WEAPON, 150, 8, MINIGUN_AMMO);
	public static final UT2004ItemType FLAK_CANNON = new UT2004ItemType("FLAK_CANNON", Category.WEAPON, 15, 60, FLAK_CANNON_AMMO);
	public static final UT2004ItemType ROCKET_LAUNCHER = new UT2004ItemType("ROCKET_LAUNCHER", Category.WEAPON, 12, 90, ROCKET_LAUNCHER_AMMO);
	public static final UT2004ItemType LIGHTNING_GUN = new UT2004ItemType("LIGHTNING_GUN", Category.WEAPON, 15, 70, LIGHTNING_GUN_AMMO);
	public static final UT2004ItemType SNIPER_RIFLE = new UT2004ItemType("SNIPER_RIFLE", Category.WEAPON, 15, 60, SNIPER_RIFLE_AMMO);
	public static final UT2004ItemType REDEEMER = new UT2004ItemType("REDEEMER", Category.WEAPON, 1, 200, REDEEMER_AMMO);

	/** The item types of each category. */
	public static final Map<Category, Set<ItemType>> CATEGORIES;

	static {
		// This runs after every constant declared above it, so a constant added below this block
		// would be in TYPES but missing from CATEGORIES.
		Map<Category, Set<ItemType>> categories = new EnumMap<Category, Set<ItemType>>(Category.class);
		for (Category category : Category.values()) categories.put(category, new LinkedHashSet<ItemType>());
		for (ItemType type : TYPES.values()) categories.get(type.getCategory()).add(type);
		CATEGORIES = Collections.unmodifiableMap(categories);
	}

	private final String name;
	private final Category category;
	private final int amount;
	private final int limit;
	private final ItemType ammo;

	/**
	 * @param amount what one pickup gives (health, armor, adrenaline, ammo; for a weapon, its first ammo)
	 * @param limit the most of it a player can hold; for a weapon, the damage of one shot
	 */
	protected ItemType(String name, Category category, int amount, int limit, ItemType ammo) {
		this.name = name;
		this.category = category;
		this.amount = amount;
		this.limit = limit;
		this.ammo = ammo;
		TYPES.put(name, this);
	}

	protected ItemType(String name, Category category, int amount, int limit) {
		this(name, category, amount, limit, null);
	}

	/** The type of that name, or null. */
	public static ItemType getItemType(String name) {
		return TYPES.get(name);
	}

	public String getName() {
		return name;
	}

	public Category getCategory() {
		return category;
	}

	public int getAmount() {
		return amount;
	}

	public int getLimit() {
		return limit;
	}

	/** For a weapon, the type of its ammo; else null. */
	public ItemType getAmmoType() {
		return ammo;
	}

	/** For ammo, the weapon it feeds; else null. */
	public ItemType getWeaponType() {
		for (ItemType type : TYPES.values())
			if (type.ammo == this) return type;
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
