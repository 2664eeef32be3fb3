/*
 * Controls shooting while a role is in combat. The constructor sets weapon preferences.
 * isThreatened tells a role when to enter combat, exterminate is called once per tick while
 * isFighting holds, and reset restarts the countdown that ends combat.
 */
package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Rotate;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;

import java.util.Map;

public class Combat extends AbstractModule {
	
	WeaponPrefs prefs;
	
	public Combat(CTFBot bot) {
		super(bot);
		prefs = bot.getWeaponPrefs();
		
		// The five weapons are added in this order; prefs then picks the weapon passed to shoot.
		prefs.addGeneralPref(UT2004ItemType.ROCKET_LAUNCHER, true);
		prefs.addGeneralPref(UT2004ItemType.MINIGUN, true);
		prefs.addGeneralPref(UT2004ItemType.LINK_GUN, true);
		prefs.addGeneralPref(UT2004ItemType.LIGHTNING_GUN, true);
		prefs.addGeneralPref(UT2004ItemType.ASSAULT_RIFLE, true);
	}

	protected boolean inCombat = false;
	protected boolean isThreatened() {
		if(bot == null) {
			log.warning("Bot null");
		}
		if(bot.getPlayers() == null) {
			log.warning("Players NULL");
		}
		if(bot.getSenses() == null) {
			log.warning("Sensnes NULL");
		}
		// True as soon as any enemy is visible or the bot takes damage, even before a target is
		// chosen.
		return bot.getPlayers().canSeeEnemies() || bot.getSenses().isBeingDamaged();
	}
	
	public boolean isFighting() {
		return timer > 0;
	}
	
	private UnrealId currentTarget = null;
	
	protected Player getCurrentTarget() {
		if (currentTarget == null) {
			return null;
		}
		return (Player) bot.getWorld().get(currentTarget);
	}
	
	protected UnrealId getTarget() {
		  	Map<UnrealId,Player> targets = bot.getPlayers().getVisibleEnemies();
		
		  	if (!targets.isEmpty()) {
		  		// With several enemies visible, the nearest one becomes the target.
		  		return bot.getPlayers().getNearestVisibleEnemy().getId();
			}
		  	
		// no enemy in sight, turn around to look for one
		bot.getAct().act(new Rotate(16000,"horizontal"));
	
		return null;
	}
	
	
	
	/**
	 * Ticks left with no enemy in sight: after reset, five exterminate calls without an enemy in
	 * view take it from 5 to 0, isFighting turns false and the role leaves combat.
	 */
	int timer = 5;
	
	protected void reset() {
		timer = 5;
	}
	
	protected boolean canSeeEnemies() {
		return bot.getPlayers().canSeeEnemies();
	}
	
	protected void exterminate() {
		if (!canSeeEnemies()) {
			timer--;
		}
		// Each call does one step, so a newly chosen target is first shot on the next call.
		if (currentTarget == null) {
			bot.getLog().info("Looking for target");
			currentTarget = getTarget();
		} else if (getCurrentTarget() == null || !getCurrentTarget().isVisible()) {
			bot.getLog().info("target not visible");
			currentTarget = null;
			bot.getShoot().stopShooting();
		} else {
			// A visible target restores the full countdown.
			timer = 5;
			bot.getLog().info("TargetVisible shooting");
			bot.getShoot().shoot(prefs.getWeaponPreference(),currentTarget);
		}
	}
	
	

}
