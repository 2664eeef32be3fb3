/*
 * Pairs each pickup kind the bot can seek, health and armor, with the item category used to look
 * it up.
 */
package velvanix;

import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;

public enum Item {
    HEALTH(ItemType.Category.HEALTH), ARMOR(ItemType.Category.ARMOR);
    
    public final ItemType.Category category;
    
    private Item(ItemType.Category category) {
        this.category = category;
    }
}
