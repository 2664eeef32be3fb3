/*
 * Lists the weapons the bot can pick by name and ties each to its item type, so a type seen in the
 * game maps back to a constant.
 */
package velvanix;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;

public enum Weapon {
    SHIELD_GUN(UT2004ItemType.SHIELD_GUN),
    RIFLE(UT2004ItemType.ASSAULT_RIFLE),
    BIO(UT2004ItemType.BIO_RIFLE), 
    SHOCK(UT2004ItemType.SHOCK_RIFLE),
    FLAK(UT2004ItemType.FLAK_CANNON),    
    MINIGUN(UT2004ItemType.MINIGUN), 
    ROCKET(UT2004ItemType.ROCKET_LAUNCHER), 
    LIGHTNING(UT2004ItemType.LIGHTNING_GUN),;
    
    /**
     * Scans the constants in declaration order and compares by identity; returns null for any type
     * not among the eight listed, such as a non-weapon item.
     */
    public static Weapon getWeaponByItemType(ItemType type) {
        for (Weapon w: Weapon.values()) {
            if (w.itemType == type) {
                return w;
            }
        }
        return null;
    }
    
    public final ItemType itemType;

    private Weapon(ItemType itemType) {
        this.itemType = itemType;
    }
}
