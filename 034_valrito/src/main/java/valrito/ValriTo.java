/*
 * Runs a Pogamut bot for the UT2004 VIP game mode: each logic tick checks that the game and round
 * are running, then acts by the role the VIP protocol assigns. Terrorists and counter-terrorists
 * share one hunt routine: shoot the VIP or the nearest visible enemy, pursue the last target
 * briefly, turn when hit, otherwise run to wanted items or a random navpoint. A navigation-state
 * listener clears the current item target, and taboos it on failure, so the next tick picks a new
 * one. A static counter numbers the bots started in one JVM, and that number picks a map-specific
 * item plan.
 */
package valrito;

import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.ut2004.agent.module.utils.TabooSet;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.NavigationState;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UT2004ItemType;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotDamaged;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Item;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.PlayerDamaged;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.pogamut.ut2004.vip.bot.UT2004BotVIPController;
import cz.cuni.amis.pogamut.ut2004.vip.protocol.CSBotTeam;
import cz.cuni.amis.utils.Heatup;
import cz.cuni.amis.utils.exception.PogamutException;
import cz.cuni.amis.utils.flag.FlagListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

@AgentScoped
public class ValriTo extends UT2004BotVIPController<UT2004Bot> {

        /**
         * All four entries are equal, so every bot gets the same skin whatever index is chosen.
         */
        public static final String[] SKINS = new String[] {
            "Copperhead",
            "Copperhead",
            "Copperhead",
            "Copperhead"
        };
        
	/**
	 * Static, so one command-line "braindead" argument freezes every bot started by main; both
	 * hunt and roleVIP return early while it is set.
	 */
	public static boolean braindead=false;
        
        /**
         * Zero-based creation order (first bot 0, second 1), read by hunt to choose per-map item
         * goals.
         */
        private int botInstance;
        private static int INSTANCE=0;
        
        protected Item item = null;
        /**
         * Items that failed as navigation targets; hunt filters its candidates through this set.
         */
        protected TabooSet<Item> tabooItems = null;
        
	@Override
	public void prepareBot(UT2004Bot bot) {
            
		// The listener runs on every navigation state change, so a failed or finished trip frees
		// the bot to choose a new target on the next tick.
		tabooItems = new TabooSet<Item>(bot);
                navigation.getState().addListener(new FlagListener<NavigationState>() {

                    @Override
                    public void flagChanged(NavigationState changedValue) {
                        switch (changedValue) {
                            case PATH_COMPUTATION_FAILED:
                            case STUCK:
                                // Only a failed path or getting stuck taboos the item, with a
                                // timeout of 20, so hunt won't pick the same unreachable item
                                // right away; reaching the target just resets.
                                if (item != null) tabooItems.add(item, 20);
                                reset();
                                break;
                            case TARGET_REACHED:
                                reset();
                                break;
                        }
                    }
                    
                });
                
		// General preferences apply at any distance, tried in listed order; the boolean picks
		// primary (true) or secondary fire, so the minigun uses secondary.
		weaponPrefs.addGeneralPref(UT2004ItemType.LIGHTNING_GUN, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.SHOCK_RIFLE, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.MINIGUN, false);
		weaponPrefs.addGeneralPref(UT2004ItemType.FLAK_CANNON, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.ROCKET_LAUNCHER, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.LINK_GUN, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.ASSAULT_RIFLE, true);
		weaponPrefs.addGeneralPref(UT2004ItemType.BIO_RIFLE, true);

		// Range tables take priority for enemies within the given distance: under 500 flak then
		// link gun, under 1000 link gun secondary then minigun, under 5000 lightning gun secondary
		// then shock rifle.
		weaponPrefs.newPrefsRange(500)
			.add(UT2004ItemType.FLAK_CANNON, true)
			.add(UT2004ItemType.LINK_GUN, true);

		weaponPrefs.newPrefsRange(1000)
			.add(UT2004ItemType.LINK_GUN, false)
			.add(UT2004ItemType.MINIGUN, true);

		weaponPrefs.newPrefsRange(5000)
			.add(UT2004ItemType.LIGHTNING_GUN, false)
			.add(UT2004ItemType.SHOCK_RIFLE, true);
        
        }
        
        @Override
	public Initialize getInitializeCommand() {
            // botInstance is read before the increment, so the first bot gets botInstance 0 and
            // the name "Thugh-1".
            botInstance = INSTANCE;
            return new Initialize().setName("Thugh-" + ++INSTANCE).setDesiredSkill(4).setTeam(CSBotTeam.TERRORIST.ut2004Team)
                .setSkin(SKINS[INSTANCE-1 % SKINS.length]);
	}
        
	@Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
	
		if (navMeshModule.isInitialized()) {
		}
                
		// Silences the logger category named "Yylex".
		bot.getLogger().getCategory("Yylex").setLevel(Level.OFF);
        
    }
    
    /**
     * Shared by the navigation listener and botKilled: dropping item and stopping navigation makes
     * hunt's isNavigating check fail, so it selects a fresh goal.
     */
    protected void reset() {
        item = null;
        navigation.stopNavigation();
        firstNav = true;
    }
	
	@EventListener(eventClass=PlayerDamaged.class)
	public void playerDamaged(PlayerDamaged event) {
		
	}
        
        @EventListener(eventClass=BotDamaged.class)
	public void botDamaged(BotDamaged event) {

	}       
        
	@Override
	public void logic() {
		// The three early returns leave the bot idle until the game, the round and its own VIP
		// state are all known.
		if (!vip.isGameRunning()) {
			// WAIT FOR GAME TO START
			return;
		}
		
		if (!vip.isRoundRunning()) {
			// GOVERNING ROUND IS NOT RUNNING, won't make any useful action
			return;
		}
		
		if (vip.getMyState() == null) {
			// no state known for this bot, it can't act without it
			log.warning("No STATE, round restart?");
			return;
		}
		
		// act according to the bot's role
		switch (vip.getMyState().role) {
			case COUNTER_TERRORIST:
				roleCounterTerrorist();
				break;
			case TERRORIST:
				roleTerrorist();
				break;
			case VIP:
				roleVIP();
				break;
		}		
	}

	public void roleCounterTerrorist() {
		log.warning("COUNTER TERRORIST RUNNING!");
		hunt();
	}
	
	public void roleTerrorist() {
		log.warning("TERRORIST RUNNING!");
		hunt();
	}
	
	public void roleVIP() {
		log.warning("VIP RUNNING!");
		if (braindead) {
			// THIS BOT IS BRAIN DAMAGED, IT WON'T MOVE...
			log.warning("BRAINDEAD...");
			return;
		}
		
		// Shooting only stops once no enemy is visible; a visible enemy is shot every tick while
		// the bot keeps heading to the safe area.
		if (info.isShooting() && !players.canSeeEnemies()) {
			shoot.stopShooting();
		}
		
		if (players.canSeeEnemies()) {
			shoot.shoot(players.getNearestVisibleEnemy());
		}
		
		// Re-issued every tick, so the VIP never stops moving toward the safe area, even while
		// firing.
		navigation.navigate(vip.getVIPSafeArea());		
	}
	
	//////////////////////////////////////
	//  FINDING VIP AND ENGAGING HIM    //
	//////////////////////////////////////
	
	private Heatup engageHeatup = new Heatup(3000);
	/**
	 * Heated by every BotDamaged event; while hot (1000 ms) hunt turns the bot to look for the
	 * attacker.
	 */
	private Heatup hitHeatup = new Heatup(1000);
	private Player enemy;
        private boolean firstNav = true;
	
	@EventListener(eventClass=BotDamaged.class)
	private void damaged(BotDamaged event) {
		hitHeatup.heat();
	}

	
	/**
	 * Decisions run in strict priority: visible VIP, any visible enemy, pursuit of the last
	 * target, turning after a hit, keeping the current trip, then a new item or random navpoint.
	 */
	public void hunt() {
		if (braindead) {
			// THIS BOT IS BRAIN DAMAGED, IT WON'T MOVE...
			log.warning("BRAINDEAD...");
			return;
		}
		
		if (canSeeVIP()) {
			// test if it can see VIP
			log.info("SHOOTING VIP");
			engageHeatup.heat();
			enemy = getVIP();
			// Each visible-target branch heats engageHeatup and stores enemy, so the pursuit
			// branch has a target once sight is lost.
			shoot.shoot(weaponPrefs, getVIP());
			navigation.navigate(getVIP());
			return;
		}

		if (players.canSeeEnemies()) {
			// shoot & go to enemy
			log.info("SHOOTING ENEMY");
			engageHeatup.heat();
			enemy = players.getNearestVisibleEnemy();
			shoot.shoot(weaponPrefs, players.getNearestVisibleEnemy());
			navigation.navigate(players.getNearestVisibleEnemy());
			return;
		}
		
		shoot.stopShooting();
		
		// For 3000 ms after the last sighting the bot follows the stored enemy, VIP or not.
		if (engageHeatup.isHot()) {
			// was engaged recently, pursue the last enemy
			log.info("PURSUING VIP");
			navigation.navigate(enemy);
			return;
		}
		
		// Cleared only after pursuit expires, so a stale player is not chased later.
		enemy = null;
		
		// wasn't engaged for longer than 3 seconds, run to an item or a random navpoint
		if (hitHeatup.isHot()) {
			// was hit recently, turn around to look for the attacker
			if (navigation.isNavigating()) navigation.stopNavigation();
			// Stopping navigation first lets the turn take effect; with navigation stopped, the
			// code below then picks a new goal.
			move.turnHorizontal(60);
		}
		
		if (navigation.isNavigating()) {
			return;
		}
		
                List<Item> interesting = new ArrayList<Item>();
                // Set when a map-specific goal was added; it suppresses the generic weapon search
                // even if no such item is currently spawned.
                boolean hack = false;
                
                // Example: on DM-Dust2k5 bot 0 goes for a bio rifle it lacks, bot 1 for shield
                // packs while armor is under 10; other bots fall through to the weapon search.
                if (game.isMapName("DM-Dust2k5")) {
                    if ((botInstance == 0) && (!weaponry.hasWeapon(UT2004ItemType.BIO_RIFLE))) {
                        interesting.addAll(items.getSpawnedItems(UT2004ItemType.BIO_RIFLE).values());
                        hack = true;
                    }
                    if ((botInstance == 1) && (info.getArmor() < 10)) {
                        interesting.addAll(items.getSpawnedItems(UT2004ItemType.SHIELD_PACK).values());
                        interesting.addAll(items.getSpawnedItems(UT2004ItemType.SUPER_SHIELD_PACK).values());
                        hack = true;
                    }
                } else if (game.isMapName("DM-Rankin-FE")) {
                    if ((botInstance == 0) && (!weaponry.hasWeapon(UT2004ItemType.ROCKET_LAUNCHER))) {
                        interesting.addAll(items.getSpawnedItems(UT2004ItemType.ROCKET_LAUNCHER).values());
                        hack = true;  
                    }
                }
                
                if (!hack) {
                    // Collects spawned copies of every weapon the bot lacks, excluding the bio
                    // rifle.
                    for (ItemType weapon : UT2004ItemType.CATEGORIES.get(ItemType.Category.WEAPON)) {
                        if (!weaponry.hasWeapon(weapon) && (weapon != UT2004ItemType.BIO_RIFLE)) {
                                interesting.addAll(items.getSpawnedItems(weapon).values());
                        }
                    }
                }
                
                // Copied back into the list because the random pick below needs indexed access.
                Set<Item> targetItems = tabooItems.filter(interesting);
                
                interesting.clear();
                interesting.addAll(targetItems);
		
		// Picks at random; an unpickable item is removed and the pick repeats, so the loop ends
		// after at most one try per candidate.
		while (interesting.size() > 0) {
			item = interesting.get(random.nextInt(interesting.size()));
			if (items.isPickable(item)) {
				navigation.navigate(item);
				log.info("RUNNING FOR: " + item.getId());
				return;
			}
			interesting.remove(item);
            item = null;
		}
			
		// Reached when no candidate is pickable or the list was empty.
		navigation.navigate(navPoints.getRandomNavPoint());
		log.info("RUNNING TO RANDOM NAVPOINT");
	}
	
	/**
	 * Returns null while the protocol has not named a VIP or the player is unknown.
	 */
	private Player getVIP() {
		if (vip.getVIPId() == null) return null;		
		return players.getPlayer(vip.getVIPId());
	}
	
	private boolean canSeeVIP() {
		return (getVIP() != null && getVIP().isVisible());
	}

        /**
         * Dying clears the item target and stops navigation so the respawned bot starts fresh.
         */
        @Override
	public void botKilled(BotKilled event) {
		reset();
	}    

	/**
	 * Main method, exists just for running the bot from command line.
	 * 
	 * @param args
	 * @throws PogamutException
	 */
	public static void main(String[] args) throws PogamutException {               
            // Each argument that parses as an integer replaces the count, so the last one wins;
            // any other argument equal to "braindead" (any case) sets the flag.
            int botsToStart = 0;
            
            if (args.length > 0) {
                for (int i=0; i<args.length; ++i) {
                    try {
                        botsToStart = Integer.parseInt(args[i]);
                    } catch (Exception e) {
                        if (args[i].toLowerCase().equals("braindead")) braindead = true;
                    }
                }
            }
            
            // Clamped to 1..4: no count or 0 gives 1, "7" gives 4; "3 braindead" starts three
            // frozen bots.
            if (botsToStart <= 0) botsToStart = 1;
            if (botsToStart > 4) botsToStart = 4;
            
            new UT2004BotRunner(ValriTo.class, "TBot").setMain(true).setLogLevel(Level.INFO).startAgents(botsToStart);
	}
}
