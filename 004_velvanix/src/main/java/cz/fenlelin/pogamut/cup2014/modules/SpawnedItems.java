package cz.fenlelin.pogamut.cup2014.modules;

import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ItemPickedUp;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;
import cz.fenlelin.utils.StringUtils;

/**
 * Helper module to remember respawning items.
 */
public class SpawnedItems {
  FenlelinBotContext ctx;
  /**
   * Entries expire by themselves after the timeout they were added with.
   */
  TabooSet<Item> missingItems;
  
  public SpawnedItems(FenlelinBotContext ctx) {
    this.ctx = ctx;
    missingItems = new TabooSet<Item>(ctx.getBot());
  }
  
  /**
   * Check all items and if their navpoint is visible but doesn't hold the item, 
   * add the item to missingItems, with its respawn time * 0.8 as timeout.
   */
  public void tick() {
    for (Item item : ctx.getItems().getAllItems().values()) {
      NavPoint nav = item.getNavPoint();
      if (nav != null) {
        // Only a visible, empty navpoint shows the item is gone. The pickup moment is unknown, so
        // the timeout is shortened to 0.8 of the respawn time, e.g. 30 becomes 24.
        if (nav.isVisible() && !nav.isItemSpawned()) {
          if (missingItems.contains(item)) {
            // Don't add to those already added
            continue;
          }
          
          double respawnTime = ctx.getItems().getItemRespawnUT2004Time(item);
          missingItems.add(item, respawnTime * 0.8);
        }
      }
    }
  }
  
  /**
   * Note the item as picked up, with its respawn time as timeout.
   */
  public void notify(ItemPickedUp event) {
    Item item = ctx.getItems().getItem(event.getId());

    // Ignore pick-ups of unknown items
    if (item == null) {return;}

    double respawnTime = ctx.getItems().getItemRespawnUT2004Time(item);
    // The pickup moment is known here, so the full respawn time is used.
    missingItems.add(item, respawnTime);
    
  }
  
  /**
   * Determine if the item will be spawned (still).
   */
  public boolean willBeSpawned(Item item) {
    
    if ( ctx.getItems().isPickupSpawned(item) ) {
      return true;
    }
    
    if (!missingItems.contains(item)) {
      return true;
    }
    
    // Assumes a speed of 500 units per time unit. Example: 1500 units away takes 3, so an item
    // spawning in 2 counts as spawned. An unreachable item has infinite distance and also counts.
    double dist = ctx.getNavModule().getDistance(item.getNavPoint());
    double spawnsIn = missingItems.getTabooTime(item);
    double speed = 500;
    double timeToReach = dist / speed;
    
    return spawnsIn < timeToReach;
  }
  
  /**
   * Debugging function.
   */
  public void debugPotentiallySpawnedItem(Item item) {
    double dist = ctx.getNavModule().getDistance(item.getNavPoint());
    double spawnsIn = missingItems.getTabooTime(item);
    // Logs only items that spawn before arrival at 365 units per time unit and are more than 0.1
    // away from spawning.
    double speed = 365;
    double timeToReach = dist / speed;
    
    if (spawnsIn < timeToReach && spawnsIn > 0.1) {
      System.out.println("Item " + StringUtils.shortItem(item) + " Spawns in: " + spawnsIn + " To reach: " + timeToReach);
    }
  }
}
