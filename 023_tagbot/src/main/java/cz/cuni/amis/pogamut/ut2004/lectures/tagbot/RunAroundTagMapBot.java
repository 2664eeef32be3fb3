package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.communication.worldview.listener.annotation.EventListener;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.SendMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GlobalChat;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.lectures.tagbot.TagMap.Direction;
import cz.cuni.amis.pogamut.ut2004.tag.bot.UT2004BotTagController;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.HashSet;
import java.util.Set;

/**
 * Bot whose behaviour is switched by "state ..." messages in the global chat.
 */

@AgentScoped
public class RunAroundTagMapBot extends UT2004BotTagController
{

    /**
     * Static, so every bot in this JVM shares these; counterId hands out ids 0, 1, 2... in
     * initialization order.
     */
    static int counterId = 0;
    static int Ready = 0;
    static int Ready2 = 2;
    /** Ids of the bots of this class; their "hi" is not answered, or two of them answer each other forever. */
    static Set<UnrealId> botIds = new HashSet<UnrealId>();
    int myId = 0;
    Location wishedLocation = null;
    Direction running = TagMap.Direction.NORTH; 
    
    @Override
    public Initialize getInitializeCommand()
    {
        return new Initialize().setName("RunAroundTagMapBot");
    }
    
    @Override
	public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
		// The first bot initialized in this JVM gets id 0, the second gets 1.
		myId = counterId++;
		botIds.add(info.getId());
        this.info.getBotName().setInfo(running.name());
        // sets a different target location according to this running bot ID.
        switch (myId) {
            case 0:
                wishedLocation = new Location(400, 200,48);
                getName().setNameBase("BOT 0");
                Ready++;
                break;  
            case 1:
                wishedLocation = new Location(400, 600,48);
                getName().setNameBase("BOT 1");
                Ready++;
                break;
            // Ids 2 and above keep a null wishedLocation and the default name, and do not add to
            // Ready.
            default:
                break;
        }
    }
    
    /**
     * Replaced by any chat message containing "state". A value outside the five listed moves
     * nothing but still runs the counter reset in logic.
     */
    String myState = "look"; //look,center,catch,run,stop
    int myCounter = 0;
    int gCounter = 0;
    Location myLocation = null;
    
	   
    /*
	 * Acts according to the state received via the global chat.
	 */
     @Override
	public void logic()
	{
	    //look,center,catch,run,stop
            if (gCounter > 0)
            {
                // While the counter is positive the whole tick is skipped, including the state
                // checks.
                gCounter--;
                return;
            }
        if (!myState.equals("stop")) {
            if (myState.equals("center")) {
                // Center goes to a fixed map point and returns before the counter reset below, so
                // it acts on every tick.
                move.moveTo(new Location(2500, 1350, 0));
                return;
            }
            if (myState.equals("look"))
            {
                if (gCounter > 5) gCounter = 5;
                move.turnHorizontal(90);
            }
            // gCounter is never positive at this point, so the test below always passes. After
            // each acting tick the next 20 ticks are skipped, and myLocation is refreshed.
            if (myId == 0) gCounter--;
            if (gCounter <= 0)
            {
                gCounter = 20;
                myLocation = info.getLocation();
            }
            if (myState.equals("catch")) {
                // Nearest player within 10000 units; nothing happens if none is seen.
                Player lovec = players.getNearestPlayer(10000);
                if (lovec != null) {
                    if (lovec.getLocation() != null) {
                        try {
                            // The player is passed as victimPosition and this bot as botPosition, so
                            // the offset points from this bot toward the player, plus the wall pushes.
                            Location vect = genCatchVect(lovec.getLocation(), info.getLocation());
                            Location wantGo = Location.add(info.getLocation(), vect);
                            move.strafeTo(wantGo, lovec);
                            log.info("actPosition:" + info.getLocation());
                            log.info("answVect:" + vect.toString());
                            log.info("wannaGo:" + wantGo);
                            log.info("Distance "+ Double.toString(Location.getDistance(lovec.getLocation(), info.getLocation())));
                        } catch (Exception e) {
                            log.info(e.toString());
                        }
                    }
                }
            }
            if (myState.equals("run")) {
                Player lovec = players.getNearestPlayer(10000);
                if (lovec != null) {
                    if (lovec.getLocation() != null) {
                        try {
                            // The roles are reversed from catch, so the offset points away from
                            // the nearest player.
                            Location vect = genRunVect(lovec.getLocation(), info.getLocation());
                            Location wantGo = Location.add(vect, info.getLocation());
                            move.strafeTo(wantGo, lovec);
                            log.info("actPosition:" + info.getLocation());
                            log.info("answVect:" + vect.toString());
                            log.info("wannaGo:" + wantGo);
                        } catch (Exception e) {
                            log.info(e.toString());
                        }
                    }
                }
            }

        }
	}
     
    @EventListener(eventClass = GlobalChat.class)
    public void chat(GlobalChat ev) {
        // This is a plain substring match, so any text containing "hi", such as "this", triggers a
        // global reply, unless another bot of this class sent it.
        if (ev.getText().contains("hi") && !botIds.contains(ev.getId())) {
            act.act(new SendMessage().setText("hi").setGlobal(true));
        }
        if (ev.getText().contains("state")) {
            String str = ev.getText();
            // Takes all text after the first space: "state catch" gives "catch". With no space,
            // indexOf is -1 and the whole text becomes the state.
            String state = str.substring(str.indexOf(" ") + 1);
            myState = state;
        }
        if (ev.getText().contains("Start following")) {
            
        }
        if (ev.getText().contains("Stop following")) {
            
        }
    }
    
    public static void main(String args[]) throws PogamutException {
		// wrapped logic for bots executions, suitable to run single bot in single JVM
		new UT2004BotRunner(RunAroundTagMapBot.class, "RunAround").setMain(true).startAgent();
	}

    /**
     * Returns an offset, not a target. It is a 500-unit vector from botPosition toward
     * victimPosition, plus one push per wall of 100 * 400 / wallDistance away from that wall.
     * Example: an east wall 200 away gives weight 2 and adds (-200, 0, 0). A wall distance of 0
     * makes the weight infinite.
     */
    Location genCatchVect(Location victimPosition, Location botPosition) throws Exception {
        if ((victimPosition == null) || (botPosition == null)) {
            throw new Exception("NULL POINTER in genRunVect!!!");
        }
        Location answ = new Location(0, 0);
        double vahaConst = 400;
        double velikostVektoru = 100;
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
     * Returns an offset away from tagBot. It is a 100-unit vector from tagBot to botPosition,
     * weighted by 400 / distance (800 away adds 50 units), plus the same four wall pushes as
     * genCatchVect, and 500 times that sum when it is strong against the average weight. Equal
     * positions make that weight infinite.
     */
    Location genRunVect(Location tagBot, Location botPosition) throws Exception {
        if ((tagBot == null) || (botPosition == null)) {
            throw new Exception("NULL POINTER in genRunVect!!!");
        }
        Location answ = new Location(0, 0);
        double vahaConst = 400;
        double vahaConstZdi = 400;
        double velikostVektoru = 100;
        double sumaVah = 0;
        Location vectFromBot = Location.add(botPosition, tagBot.invert()).getNormalized().scale(100);
        double distance = Location.getDistance(botPosition, tagBot);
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
        
        // This is the Manhattan size of the X and Y parts only; Z is ignored in the comparison.
        double silaVektoru = Math.abs(answ.getX()) + Math.abs(answ.getY());
        if (silaVektoru*2 > sumaVah) answ = answ.scale(500);
         
        return answ;
    }  
    
    /**
     * Turns once; the gCounter of 5 then makes logic skip its next five ticks.
     */
    void look() {
        gCounter = 5;
        move.turnHorizontal(90);
    }
}
