/*
 * Static helpers that pick and fire weapons, sharing two 3-second Heatup timers across every
 * caller. shoot fires at a player with the preferred weapon, bars the lightning gun for 3 s after
 * choosing it, and asks NavModule to crouch for the lightning gun or shock rifle. Stopping,
 * pickups and the per-tick shooting hooks go through switchWeaponToBest, which fires again at the
 * nearest visible player when ctx.isShooting is set. stillShooting also limits weapon switches to
 * one per 3 s, except toward the flak cannon.
 */
package cz.fenlelin.pogamut.cup2014.modules;

import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPref;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.utils.Heatup;
import cz.fenlelin.pogamut.cup2014.bot.FenlelinBotContext;

import java.util.ArrayList;
import java.util.List;

public class ShootModule {
  /**
   * Heatup for shooting the lighting gun.
   */
  private static Heatup shotLightingGun = new Heatup(3000);
    
  /**
   * Empty while the timer is cool, otherwise just the lightning gun.
   */
  private static ItemType[] getForbiddenWeapons() {
    List<ItemType> forbiddenWeapons = new ArrayList<ItemType>();
    
    if (shotLightingGun.isHot()) {
      forbiddenWeapons.add( UT2004ItemType.LIGHTNING_GUN );
    }
    
    return forbiddenWeapons.toArray(new ItemType[] {});
  }
  
  public static void shoot(FenlelinBotContext ctx, Player player) {
    WeaponPrefs weaponPrefs = ctx.getWeaponPrefs();
    ImprovedShooting shoot = ctx.getShoot();
    
    ItemType[] forbiddenWeapons = getForbiddenWeapons();
    ItemType chosenWeapon = shoot.shoot(weaponPrefs, player, forbiddenWeapons).getWeapon();
    
    if ( UT2004ItemType.LIGHTNING_GUN == chosenWeapon ) {
      // Choosing the lightning gun at t=0 excludes it from shoot until about t=3 s.
      shotLightingGun.heat();
    }
    
    if ((chosenWeapon == UT2004ItemType.LIGHTNING_GUN) ||
        (chosenWeapon == UT2004ItemType.SHOCK_RIFLE)) {
      // Each such shot renews the crouch; NavModule releases it 333 ms after the last request.
      ctx.getNavModule().requestCrouch();
    } 
  }
  
  /**
   * Stop shooting and switch to "the best weapon"
   */
  public static void stopShooting(FenlelinBotContext ctx) {
    ctx.getShoot().stopShooting();
    switchWeaponToBest(ctx);
  }
    
  public static void itemPickup(FenlelinBotContext ctx, ItemType pickedUp) {
    // Only weapon pickups can trigger a switch.
    if (pickedUp.getCategory() == ItemType.Category.WEAPON) {
      if (!ctx.isShooting || 
      // While shooting, switch only away from the assault rifle
          (ctx.getWeaponry().getCurrentWeapon() != null &&
           ctx.getWeaponry().getCurrentWeapon().getType() == UT2004ItemType.ASSAULT_RIFLE)) {
        switchWeaponToBest(ctx);
      }
    }
  }
  
  /**
   * Get the best weapon for the last seen player's location.
   */
  public static ItemType getBestWeapon(FenlelinBotContext ctx) {
    WeaponPref weaponPref;
    // Without a last seen player location, the general weapon preference is used instead of one
    // for a range.
    if (ctx.lastSeenPlayerLocation == null) {
      weaponPref = ctx.getWeaponPrefs().getWeaponPreference();
    } else {
      weaponPref = ctx.getWeaponPrefs().getWeaponPreference( ctx.lastSeenPlayerLocation );
    }
    
    if (weaponPref == null) {
      return null;
    } else {
      return weaponPref.getWeapon();
    }
  }
  
  public static void switchWeaponToBest(FenlelinBotContext ctx) {
    ItemType probableWeapon = getBestWeapon(ctx);
    
    if (probableWeapon != null) {
      ctx.getShoot().changeWeapon(probableWeapon);
      
      // Resume shooting at the nearest visible player after changing weapon.
      if (ctx.isShooting &&
          ctx.getPlayers().canSeePlayers()) {
        shoot(ctx, ctx.getPlayers().getNearestVisiblePlayer());
      }
    }
  }
  
  private static Heatup hotSwitch = new Heatup(3000);
  public static void stillShooting(FenlelinBotContext ctx) {
    // Do not continuously switch weapons, wait until the hotSwitch cools down.
    // However, switch to the flak cannon without waiting.
    
    Weaponry weaponry =  ctx.getWeaponry();
    ItemType currentWeapon = weaponry.getCurrentWeapon().getType();
    
    // Holding a lightning gun while its timer is cool starts the timer; a later call within 3 s
    // then switches away from it.
    if (currentWeapon == UT2004ItemType.LIGHTNING_GUN) {
      if (shotLightingGun.isHot()) {
        switchWeaponToBest(ctx);
      } else {
        shotLightingGun.heat();
      }
    }
  
    ItemType bestWeapon = getBestWeapon(ctx);
    if (bestWeapon != currentWeapon) {
      // The flak cannon skips the cooldown, but the timer is heated after every switch, flak
      // included.
      if (hotSwitch.isCool() || bestWeapon == UT2004ItemType.FLAK_CANNON) {
        switchWeaponToBest(ctx);
        hotSwitch.heat();
      }
    }
  }
  
  public static void stillNotShooting(FenlelinBotContext ctx) {
    // Switches right away with no cooldown.
    switchWeaponToBest(ctx);
  }

}
