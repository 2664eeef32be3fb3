/*
 * Configures the bot's weapon preferences and picks the next item to collect, using the same
 * ordered weapon tables for both. getBestItem keeps the items that are pickable, not taboo and
 * reported as spawned, ranks each by a category score minus half its navigation cost, and returns
 * the highest. The category scorers read the bot's current weapons, health and armor, so an item's
 * rank changes as the bot's state changes. In each table, earlier entries count as better.
 */
package cz.fenlelin.pogamut.cup2014.modules;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Items;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefsRange;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.collections.MyCollections;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import java.util.ArrayList;
import java.util.List;

public class ItemPreferences {

    /**
     * Pairs a weapon type with whether its primary fire mode is the preferred one.
     */
    private static class WeaponMode {
        UT2004ItemType weapon;
        boolean primaryFire;

        public WeaponMode(UT2004ItemType weapon, boolean primaryFire) {
            this.weapon = weapon;
            this.primaryFire = primaryFire;
        }
    }

    static WeaponMode[] generalWeapons = {
            new WeaponMode(UT2004ItemType.SHOCK_RIFLE, true),
            new WeaponMode(UT2004ItemType.MINIGUN, true),
            new WeaponMode(UT2004ItemType.LINK_GUN, false),
    };

    static WeaponMode[] closeWeapons = {
            new WeaponMode(UT2004ItemType.FLAK_CANNON, true),
            new WeaponMode(UT2004ItemType.LINK_GUN, true),
    };

    /**
     * Registered as a preference range in setWeaponPrefs, but left out of ranges, so it plays no
     * part in rankWeapon.
     */
    static WeaponMode[] mediumCloseWeapons = {
            new WeaponMode(UT2004ItemType.MINIGUN, true),
            new WeaponMode(UT2004ItemType.LINK_GUN, false),
    };

    static WeaponMode[] mediumWeapons = {
            new WeaponMode(UT2004ItemType.LIGHTNING_GUN, true),
            new WeaponMode(UT2004ItemType.SHOCK_RIFLE, true),
            new WeaponMode(UT2004ItemType.ROCKET_LAUNCHER, true),
            new WeaponMode(UT2004ItemType.MINIGUN, false),
            new WeaponMode(UT2004ItemType.LINK_GUN, false),
    };

    static WeaponMode[] longWeapons = {
            new WeaponMode(UT2004ItemType.REDEEMER, true),
            new WeaponMode(UT2004ItemType.SNIPER_RIFLE, true),
            new WeaponMode(UT2004ItemType.LIGHTNING_GUN, true),
            new WeaponMode(UT2004ItemType.SHOCK_RIFLE, true),
            new WeaponMode(UT2004ItemType.MINIGUN, false),
    };

    /**
     * Used only by rankWeapon; the general table is in it too, so general weapons also earn the
     * higher range bonuses.
     */
    static WeaponMode[][] ranges = {
        generalWeapons, closeWeapons, mediumWeapons, longWeapons
    };

    /**
     * Adds the general table first, then one range each at 550, 850, 1400 and 4000, in that order,
     * taking the weapons and fire modes from the tables above.
     */
    public static void setWeaponPrefs(final FenlelinBotContext ctx) {
        WeaponPrefs weaponPrefs = ctx.getWeaponPrefs();

        for (WeaponMode wMode: generalWeapons)
            weaponPrefs.addGeneralPref(wMode.weapon, wMode.primaryFire);

        int closeRange = 550;
        WeaponPrefsRange range = weaponPrefs.newPrefsRange(closeRange);
        for (WeaponMode wMode: closeWeapons)
            range.add(wMode.weapon, wMode.primaryFire);

        int mediumCloseRange = 850;
        range = weaponPrefs.newPrefsRange(mediumCloseRange);
        for (WeaponMode wMode: mediumCloseWeapons)
            range.add(wMode.weapon, wMode.primaryFire);

        int mediumRange = 1400;
        range = weaponPrefs.newPrefsRange(mediumRange);
        for (WeaponMode wMode: mediumWeapons)
            range.add(wMode.weapon, wMode.primaryFire);

        int longRange = 4000;
        range = weaponPrefs.newPrefsRange(longRange);
        for (WeaponMode wMode: longWeapons)
            range.add(wMode.weapon, wMode.primaryFire);
    }

    public static Item getBestItem(final FenlelinBotContext ctx, TabooSet tabooSet) {
        final Items items = ctx.getItems();
        List<Item> collectableItems = MyCollections.getFiltered(
            items.getAllItems().values(),
            new IFilter<Item>() {
                @Override
                public boolean isAccepted(Item item) {
                    // Any exception from these checks simply drops the item instead of stopping
                    // the whole search.
                    try {
                        return items.isPickable(item)
                           && !tabooSet.isTaboo(item)
                           && ctx.getSpawnedItemsModule().willBeSpawned(item);
                    } catch (Exception e) {
                        return false;
                    }
                }
            }
        );

        // Returns null when nothing passes the filter; the context then caches null as
        // bestItemToCollect.
        if (collectableItems.isEmpty()) {
            return null;
        }
        // Only a strictly higher rank replaces the current best, so ties go to the earliest item
        // in the filtered order.
        Item bestItem = collectableItems.get(0);
        int ranking = rankItem(ctx, collectableItems.get(0));
        List<Item> bestItems = new ArrayList<Item>();
        bestItems.add(bestItem);

        for (Item item: collectableItems) {
            int itemRanking = rankItem(ctx, item);
            if (itemRanking > ranking) {
                bestItem = item;
                ranking = itemRanking;
                bestItems = new ArrayList<Item>();
                bestItems.add(item);
            } else if (itemRanking == ranking)
                bestItems.add(item);
        }

        return bestItem;
    }

    /**
     * Dispatches on the item's category; a category not listed here scores 0.
     */
    public static int nonDistanceRankItem(FenlelinBotContext ctx, Item item) {
        int ranking = 0;
        if (item.getType().getCategory().equals(ItemType.Category.WEAPON))
            ranking = rankWeapon(ctx, item);
        else if (item.getType().getCategory().equals(ItemType.Category.HEALTH))          
            ranking = rankHealth(ctx, item);
        else if (item.getType().getCategory().equals(ItemType.Category.ARMOR))
            ranking = rankArmor(ctx, item);
        else if (item.getType().getCategory().equals(ItemType.Category.OTHER))
            ranking = rankOther(ctx, item);
        else if (item.getType().getCategory().equals(ItemType.Category.AMMO))
            ranking = rankAmmo(ctx, item);
        return ranking;
    }

    /**
     * A null item yields 0 with a warning; an item whose category score is 0 yields -100000.
     */
    public static int rankItem(FenlelinBotContext ctx, Item item) {
        int ranking = 0;
        if (item == null) {
            ctx.getLog().warning("ItemPreferences: item is null");
            return ranking;
        }

        ranking = nonDistanceRankItem(ctx, item);
        if (ranking == 0)
            return -100000;
        // Falls back to the nav point nearest the item; if there is none, the item is scored
        // -100000.
        NavPoint itemNavPoint = item.getNavPoint();
        if (itemNavPoint == null)
            itemNavPoint = ctx.getNavPoints().getNearestNavPoint(item);
            if (itemNavPoint == null) return -100000;
            
        double costToGet = ctx.getNavModule().getCost(itemNavPoint);
        // The compound assignment truncates toward zero: a score of 300 with cost 1001 gives
        // (int)(300 - 500.5), which is -200.
        ranking -= costToGet / 2;

        return ranking;
    }

    /**
     * Returns -1 when the weapon is absent; rankWeapon calls it only after confirming that the
     * weapon is in the table.
     */
    private static int indexOf(ItemType weapon, WeaponMode[] array) {
        for (int i = 0; i < array.length; ++i) {
            if (weapon.equals(array[i].weapon))
                return i;
        }
        return -1;
    }

    /**
     * Returns 0 for a weapon already owned, which rankItem turns into -100000. Otherwise the score
     * is the best of a general score and one score per range table, each built from a base set by
     * how many weapons of that table are owned, plus 1000 per place from the end of the table.
     */
    private static int rankWeapon(FenlelinBotContext ctx, Item weapon) {
        Weaponry weaponry = ctx.getWeaponry();

        // With nothing owned, a shock rifle scores 8000+2000 in general, 10000+2000 via the
        // general table in ranges, 10000+3000 as second of five medium weapons and 10000+1000 in
        // long; the result is 13000.
        if (weaponry.hasWeapon(weapon.getType()))
            return 0;

        int generalRank = 0;
        int closeRank = 0;
        int mediumRank = 0;
        int longRank = 0;

        int hasGeneralWeapons = 0;
        boolean isGeneralWeapon = false;
        for (WeaponMode wMode: generalWeapons) {
            if (weaponry.hasWeapon(wMode.weapon))
                hasGeneralWeapons++;
            if (wMode.weapon.equals(weapon.getType()))
                isGeneralWeapon = true;
        }

        if (isGeneralWeapon) {
            switch (hasGeneralWeapons) {
            case 0:
                generalRank += 8000;
                break;
            case 1:
                generalRank += 2000;
                break;
            default:
                generalRank += 500;
                break;
            }

            // The first entry of a three-entry table earns 2 and the last earns 0.
            int goodness = generalWeapons.length - 1 - indexOf(weapon.getType(), generalWeapons);
            generalRank += goodness * 1000;
        }

        for (WeaponMode[] range: ranges) {
            int hasRangeWeapons = 0;
            boolean isRangeWeapon = false;
            for (WeaponMode wMode: range) {
                if (weaponry.hasWeapon(wMode.weapon))
                    hasRangeWeapons++;
                if (wMode.weapon.equals(weapon.getType()))
                    isRangeWeapon = true;
            }
            if (isRangeWeapon) {
                int specialRank = 0;
                switch (hasRangeWeapons) {
                case 0:
                    specialRank += 10000;
                    break;
                case 1:
                    specialRank += 5000;
                    break;
                default:
                    specialRank += 500;
                    break;
                }

                int goodness = range.length - 1 - indexOf(weapon.getType(), range);
                specialRank += goodness * 1000;
                if (specialRank > generalRank)
                    generalRank = specialRank;
            }
        }

        return generalRank;
    }

    /**
     * Caps the health gain per pack type, multiplies it by 75, then doubles the result for each of
     * the thresholds 80, 60 and 40 that health is at or below. At health 50, a health pack gives
     * min(50,25)*75 = 1875, doubled twice to 7500; other health types score 0.
     */
    private static int rankHealth(FenlelinBotContext ctx, Item health) {
        int myHealth = ctx.getInfo().getHealth();
        int willHeal = 0;
        if (health.getType().equals(UT2004ItemType.HEALTH_PACK)) {
            willHeal = 100 - myHealth;
            willHeal = willHeal < 0 ? 0 : willHeal;
            willHeal = willHeal > 25 ? 25 : willHeal;
        } else if (health.getType().equals(UT2004ItemType.SUPER_HEALTH_PACK)) {
            willHeal = 199 - myHealth;
            willHeal = willHeal < 0 ? 0 : willHeal;
            willHeal = willHeal > 100 ? 100 : willHeal;
        } else if (health.getType().equals(UT2004ItemType.MINI_HEALTH_PACK)) {
            willHeal = 199 - myHealth;
            willHeal = willHeal < 0 ? 0 : willHeal;
            willHeal = willHeal > 5 ? 5 : willHeal;
        }

        int rank = willHeal * 75;
        for (int healthLevel: new int[]{ 80, 60, 40 }) {
            if (myHealth <= healthLevel)
                rank *= 2;
        }

        return rank;
    }

    /**
     * A shield pack scores 95 per point of the gain 50 minus current armor, clamped to 0..50, so
     * armor 20 gives 30*95 = 2850. A super shield pack scores a flat 12500, and other armor scores
     * 0.
     */
    private static int rankArmor(FenlelinBotContext ctx, Item armor) {
        int myArmor = ctx.getInfo().getArmor();
        int willGain = 0;
        if (armor.getType().equals(UT2004ItemType.SHIELD_PACK)) {
            willGain = 50 - myArmor;
            willGain = willGain < 0 ? 0 : willGain;
            willGain = willGain > 50 ? 50 : willGain;
        } else if (armor.getType().equals(UT2004ItemType.SUPER_SHIELD_PACK)) {
            return 12500;
        }

        return willGain * 95;
    }

    /**
     * Flat scores: UDamage 12000, adrenaline 300, anything else 0, which rankItem turns into
     * -100000.
     */
    private static int rankOther(FenlelinBotContext ctx, Item other) {
        if (other.getType().equals(UT2004ItemType.U_DAMAGE_PACK))
            return 12000;
        else if (other.getType().equals(UT2004ItemType.ADRENALINE_PACK)) {
            System.out.println("HAS ADRENALINE");
            return 300;
        }
        return 0;
    }

    /**
     * Assault rifle ammo always scores 0. Other ammo scores only if the matching weapon is owned:
     * 300, plus 500 when hasLowAmmoForWeapon reports low ammo at 0.15.
     */
    private static int rankAmmo(FenlelinBotContext ctx, Item ammo) {
        if (ammo.getType().equals(UT2004ItemType.ASSAULT_RIFLE_AMMO))
            return 0;
        int ranking = 0;
        Weaponry weaponry = ctx.getWeaponry();
        ItemType weaponType = weaponry.getWeaponForAmmo(ammo.getType());
        if (weaponry.hasWeapon(weaponType)) {
            ranking += 300;

            if (weaponry.hasLowAmmoForWeapon(weaponType, 0.15))
                ranking+= 500;
        }
        return ranking;
    }

}
