/*
 * Plays a tag game, each logic tick either chasing a player while holding the tag or fleeing the
 * player whose tag-status event last reported true. A TagEvents listener set up in botInitialized
 * writes tagBotId, and logic reads it to find the catcher. Movement goes through genCatchVect or
 * genRunVect, which return offsets that logic adds to the bot's own location before strafing there
 * while facing the target. gCounter carries across ticks: when a target's location is unknown,
 * logic sets it and then spends that many ticks turning instead of moving.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.lectures.tagbot.TagMap.Direction;
import cz.cuni.amis.pogamut.ut2004.tag.bot.TagEvents;
import cz.cuni.amis.pogamut.ut2004.tag.bot.UT2004BotTagController;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.Iterator;
import java.util.logging.Level;

/**
 * Bot playing the tag game: chases a victim while holding the tag, otherwise runs from the tag-holder.
 */
@AgentScoped
public class TagBot extends UT2004BotTagController {

    /**
     * Shared by every TagBot in the JVM, so bots get numbered names in the order their Initialize
     * commands are built.
     */
    private static int number = 0;
    private TagEvents tagEvents;
    /**
     * Id of the player last reported as gaining the tag; stays null until the first such event.
     */
    private UnrealId tagBotId;
    /**
     * Ticks left to spend turning on the spot; 0 means act normally.
     */
    private int gCounter;
    Player victim, catcher;

    @Override
    public Initialize getInitializeCommand() {
        // Pre-increment, so the first bot is named with suffix 1, not 0.
        return new Initialize().setName("Boris_Tagovsky" + ++number);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        // remembers who currently holds the tag
        this.tagEvents = new TagEvents(this.getWorldView())
        {
            @Override
            public void tagPlayerStatusChanged(TagPlayerStatusChanged event) {
                // Events with a false status are ignored, so the id is replaced only when someone
                // gains the tag.
                if(event.getTagStatus()) tagBotId = event.getBotId();
            }
        };
        // Without this call the listener above is never invoked and tagBotId stays null.
        this.tagEvents.enableTagEvents();
        
    }

    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {

    }

    @Override
    public void beforeFirstLogic() {

    }

    /**
     * Chases a non-immune player while holding the tag, otherwise runs away from the tag-holder.
     */
    @Override
    public void logic() {
        // Stops movement so the bot does not keep a stale strafe target while waiting.
        if (!this.tag.isGameRunning()) {
	    this.log.info("TAG GAME NOT RUNNING YET...");
	    this.move.stopMovement();
            return;
        }
        // Each pending tick turns 90 degrees, so 4 ticks make a full look-around before logic
        // resumes.
        if (gCounter > 0) {
	    gCounter--;
            move.turnHorizontal(90);
	    return;
	}
        
	if (tag.hasTag())
	{
            // Forgets the catcher so it is looked up afresh from tagBotId once the tag is lost.
            catcher = null;
            if (victim == null) {
                Player recentPlayer = players.getNearestPlayer(10000);
                // The victim is only chosen on this tick; movement starts on the next tick, and
                // the victim is kept until the tag is lost.
                if ((recentPlayer != null)&&(!tag.isImmuneToMe(recentPlayer))) victim = recentPlayer;
                else {          //Nearest player is immune OR dosent exist
                // Falls back to all known players; the loop does not stop at a match, so the last
                // non-immune player in iteration order wins.
                Iterator<Player> plIt = players.getPlayers().values().iterator();
                    while (plIt.hasNext()) {
                        Player p = plIt.next();
                        if ((p != null)&&(!tag.isImmuneToMe(p))) victim = p;
                    }   
                }               
            } else {
                // If the victim's location is unknown, the else branch below gives 5 turning ticks
                // to look for it.
                if (victim.getLocation() != null) {
                Location vect = genCatchVect(victim.getLocation(), info.getLocation());
                Location wantGo = Location.add(info.getLocation(), vect);
                move.strafeTo(wantGo, victim);
                } else gCounter = 5;
            }
        }
        else 
        {
	    // WE DON'T HAVE THE TAG, RUN AWAY FROM THE TAG-HOLDER
            victim = null;
            // Nothing is done in this branch while the immunity check on tagBotId is true.
            if (!this.tag.isMeImmune(tagBotId)) {
                if (catcher != null) {
                    // Refreshes the catcher from the players module when it is listed; otherwise
                    // the older Player object is kept.
                    if (players.getPlayer(tagBotId) != null) {
                        catcher = players.getPlayer(tagBotId); 
                    }

                    if (catcher.getLocation() != null) {
                        Location vect = genRunVect(catcher.getLocation(), info.getLocation());
                        Location wantGo = Location.add(vect, info.getLocation());
                        move.strafeTo(wantGo, catcher);
                    } else {
                        gCounter = 6;
                        log.info("TAGGED LOCTAION NULL");
                    } 
                } else {
                    // Looks around for 6 ticks and takes the catcher from tagBotId, which may
                    // still give null and repeat this branch.
                    gCounter = 6;
                    catcher = players.getPlayer(tagBotId);
                    log.info("I HAVE NOT SEEN the tag-holder YET.");
                }
            }
        }
    }
    
    /**
     * Starts one agent with only warnings logged.
     */
    public static void main(String args[]) throws PogamutException {
	// wrapped logic for bots executions, suitable to run single bot in a single JVM
	// any UT2004BotController can be used here
	new UT2004BotRunner(TagBot.class, "TagBot").setMain(false).setLogLevel(Level.WARNING).startAgents(1);
    }
    
    /**
     * Same offset as RunAroundTagMapBot.genCatchVect but without the null check; a null
     * botPosition fails at invert().
     */
    Location genCatchVect(Location victimPosition, Location botPosition) {
        Location answ = new Location(0, 0);
        double vahaConst = 400;
        double velikostVektoru = 100;
        // Always 500 units toward the victim, whatever the distance, so wall pushes only matter
        // when walls are close.
        Location vectFromBot = Location.add(victimPosition, botPosition.invert()).getNormalized().scale(500);
        double distance = 0;
        double vaha = 0;
        answ = Location.add(answ, vectFromBot);

        distance = TagMap.getWallDistance(Direction.EAST, botPosition);
        vaha = vahaConst / distance;
        answ = Location.add(answ, new Location(-velikostVektoru, 0, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.NORTH, botPosition);
        vaha = vahaConst / distance;
        answ = Location.add(answ, new Location(0, velikostVektoru, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.SOUTH, botPosition);
        vaha = vahaConst / distance;
        answ = Location.add(answ, new Location(0, -velikostVektoru, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.WEST, botPosition);
        vaha = vahaConst / distance;
        answ = Location.add(answ, new Location(velikostVektoru, 0, 0).scale(vaha));

        return answ;
    }

    /**
     * Returns an offset away from tagBot plus the same four wall pushes, blown up 500 times when
     * that sum is strong against the average weight.
     */
    Location genRunVect(Location tagBot, Location botPosition) {
        Location answ = new Location(0, 0);
        double vahaConst = 400;
        double vahaConstZdi = 400;
        double velikostVektoru = 100;
        double sumaVah = 0;
        // Unit vector from the tag-holder toward this bot, 100 units long, pointing away from the
        // chaser.
        Location vectFromBot = Location.add(botPosition, tagBot.invert()).getNormalized().scale(100);
        double distance = Location.getDistance(botPosition, tagBot);
        // Nearer chasers weigh more: 800 away gives 0.5, so 50 units are added; equal positions
        // divide by zero.
        double vaha = vahaConst / distance;
        sumaVah += vaha;
        answ = Location.add(answ, vectFromBot.scale(vaha));
        
        distance = TagMap.getWallDistance(Direction.EAST, botPosition);
        vaha = vahaConstZdi / distance;
        sumaVah += vaha;
        answ = Location.add(answ, new Location(-velikostVektoru, 0, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.NORTH, botPosition);
        vaha = vahaConstZdi / distance;
        sumaVah += vaha;
        answ = Location.add(answ, new Location(0, velikostVektoru, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.SOUTH, botPosition);
        vaha = vahaConstZdi / distance;
        sumaVah += vaha;
        answ = Location.add(answ, new Location(0, -velikostVektoru, 0).scale(vaha));

        distance = TagMap.getWallDistance(Direction.WEST, botPosition);
        vaha = vahaConstZdi / distance;
        sumaVah += vaha;
        answ = Location.add(answ, new Location(velikostVektoru, 0, 0).scale(vaha));
        
        // average weight times the vector size
        sumaVah = (sumaVah / 5) * velikostVektoru;
        
        // Strength is the x plus y magnitude, so z is ignored.
        double silaVektoru = Math.abs(answ.getX()) + Math.abs(answ.getY());
        // Example with all walls 400 away (weights 1, pushes cancel) and the chaser 800 away along
        // x: average term 4.5/5*100 = 90, strength 50, and 100 > 90 scales it to 25000. With the
        // chaser 1600 away, strength 25 and 50 < 85, so the 25-unit offset is kept.
        if (silaVektoru*2 > sumaVah) answ = answ.scale(500);
         
        return answ;
    }
    
}
