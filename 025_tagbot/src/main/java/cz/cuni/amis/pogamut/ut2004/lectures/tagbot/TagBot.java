/*
 * Runs one bot in a tag game, where each logic tick either waits for the game to start, chases
 * players while holding the tag, or flees from the current tagger. The chaser picks the nearest
 * player it may tag and steers to a point on the far side of that player from the player's nearest
 * corner, so it herds the target into the corner. The hider adds together exponential pushes away
 * from the walls and corners and a direction away from the tagger, then strafes along the result
 * while facing the tagger. A tag-event listener keeps the tagger id that hiderLogic reads. The
 * corner escape vectors must be built in beforeFirstLogic before any wall-power calculation uses
 * them.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.tag.bot.TagEvents;
import cz.cuni.amis.pogamut.ut2004.tag.bot.UT2004BotTagController;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

/**
 * Bot playing the Tag game in Unreal Tournament 2004.
 */
@AgentScoped
public class TagBot extends UT2004BotTagController {

    /**
     * Static, so it counts across every TagBot in the JVM; each getInitializeCommand call
     * pre-increments it, so bot names get the suffixes 1, 2, 3 and so on.
     */
    private static int number = 0;
    private TagEvents tagEvents;

    // remember tag carrier
    private UnrealId tagBotId;

    private TagMap.Direction running = TagMap.Direction.NORTH;

    /**
     * Whether the chased target was visible on the previous catcherLogic tick.
     */
    boolean targetWasVisible = false;

    //corner escape vectors are computed in beforeFirstLogic.

    private static final Location[] corners = {
        new Location(5000, 100, 0),
        new Location(100, 100, 0),
        new Location(5000, 2700, 0),
        new Location(100, 2700, 0)
    };

    /**
     * Unit vectors from each corner toward map_center, in the same index order as corners. They
     * stay null until initializeCornerInfo fills them.
     */
    private static final Location[] corner_escape = new Location[4];
    /**
     * Midpoint of the opposite corners (100,100) and (5000,2700), which is (2550,1400,0).
     */
    private static Location map_center = corners[1].add(corners[2]).scale(0.5);

    /**
     * List view of corners, used by DistanceUtils.getNearest to find the nearest corner.
     */
    private static final Collection<Location> corners_collection = Arrays.asList(corners);
    
    //interesting points in walls
    private static final Location[] centers = {
        new Location(2500, 100, 0), //north
        new Location(50, 100, 0),
        new Location(5000, 1350, 0), //east
        new Location(100, 1350, 0), //west
    };
    
    private static final Collection<Location> centers_collection = Arrays.asList(centers);
    
    /**
     * This method is called before the bot is connected to the GB2004 and
     * launched inside UT2004. Here we decide about parameters of our bot.
     *
     * @return initialization command carrying the bot name
     */
    @Override
    public Initialize getInitializeCommand() {
        // change bot name
        return new Initialize().setName("Tobias_Renner" + (++number));
    }

    /**
     * Method where we properly initialize all our fields and variables.
     *
     * @param gameInfo
     * @param config
     * @param init
     */
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {
        // register listener
        tagEvents = new TagEvents(getWorldView()) {

            @Override
            public void tagPlayerStatusChanged(TagPlayerStatusChanged event) {
                // Only events that report a player gaining the tag update the stored id; events
                // with status false leave the last known tagger in place.
                if (event.getTagStatus()) {
                    tagBotId = event.getBotId();
                }
            }
        };

        tagEvents.enableTagEvents();
    }

    /**
     * Body runs the first time that bot is spawned.
     *
     * @param gameInfo
     * @param config
     * @param init
     * @param self
     */
    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
    }

    /**
     * Called immediately before first logic() execution.
     */
    @Override
    public void beforeFirstLogic() {
        // Has to run before the first hiderLogic call, because getWallPowers scales the
        // corner_escape entries.
        initializeCornerInfo();
    }

    /**
     * Method is executed periodically ... repeatedly.
     */
    @Override
    public void logic() {
        //wait until the game is started
        if (!tag.isGameRunning()) {
            log.info("TAG GAME NOT RUNNING YET...");
            // Keeps the bot standing still until the game runs; the return below skips both roles.
            move.stopMovement();
            return;
        }

        //do we have a tag?
        if (tag.hasTag()) {
            //chase someone
            catcherLogic();
        } else {
            //avoid catcher
            hiderLogic();
        }
    }

    /**
     * Chooses a target, works out a herding point near it, and either runs through that point or
     * dodges once it is within 100 units.
     */
    public void catcherLogic() {
        // has any target to chase?
        Location thisLocation = info.getLocation();

        // The bot's own position is not known yet, so no decision can be made this tick.
        if (thisLocation == null) {
            System.out.println("thisLocation null");
            return;
        }
        
        Player target = findBestTarget(thisLocation);

        boolean hasTarget = !(target == null);
        // This uses the previous tick's flag before the next line overwrites it. Swapping the two
        // lines would always compare against the current tick.
        boolean haveLostTarget = targetWasVisible && (!hasTarget || !target.isVisible());
        targetWasVisible = hasTarget && target.isVisible();

        // No player both lacks immunity and has a known location, so the bot turns 60 to scan.
        if (!hasTarget) {
            move.turnHorizontal(60);
            System.out.println("doesnt have target");
            return;
        }

        boolean isTargetVisible = target.isVisible();
        Location targetLocation = target.getLocation();

        // When the target is hidden, the bot only turns this tick, because the movement below runs
        // only while the target is visible.
        if (!isTargetVisible) {
            System.out.println("target is not visible");
            move.turnHorizontal(60);
        }

        //shepherd target to corner
        Location catchLocation = getCatchLocation(thisLocation, targetLocation);

        //catch him
        Location expectedLocation = targetLocation.add(target.getVelocity());
        // The bot moves along a path that ends ten catch vectors past the catch point, so it keeps
        // running through the point instead of stopping on it.
        Location catchVector = catchLocation.sub(thisLocation);

        double catchDistance = catchLocation.getDistance(thisLocation);
        double expectDistance = expectedLocation.getDistance(thisLocation);
        double immDistance = targetLocation.getDistance(thisLocation);
        
        if (isTargetVisible) {
                // Beyond 100 units the bot approaches the herding point while turning toward the
                // target. Within 100 units it does a single dodge, focused on the target's
                // position plus one velocity step.
                if (immDistance > 100) {
                    move.turnTo(target);
                    move.moveAlong(catchLocation, catchLocation.add(catchVector.scale(10)));

                } else {
                    Velocity thisVelocity = info.getVelocity();
                    Velocity targetVelocity = target.getVelocity();
                    
                    Velocity vD = thisVelocity.sub(targetVelocity);
                    
                    act.act(new Dodge().setDirection(new Location(1,0,0)).setFocusPoint(expectedLocation).setDouble(false));
                }
        }
    }

    /**
     * Flees from the player recorded as tagger by the tag-event listener. If the tagger or either
     * position is unknown, the bot turns to search.
     */
    public void hiderLogic() {
        Player tagger = players.getPlayer(this.tagBotId);
        Location thisLocation = info.getLocation();
        Location taggerLocation;
        
        if ((thisLocation == null)||(tagger==null)||((taggerLocation=tagger.getLocation()) == null)) {
            move.turnHorizontal(60);
            return;
        }

        boolean meImmune = tag.isMeImmune(this.tagBotId);
        boolean canSeeTagger = tagger.isVisible();
        double taggerDistance = thisLocation.getDistance(taggerLocation);
        double nearestWall = TagMap.getNearestWallDistance(thisLocation);
        
        
        // An emergency dodge happens only when the tagger is under 200 units away, this bot is not
        // immune, and the nearest wall is more than 300 units off. Close to a wall the bot falls
        // through to the repulsion steering instead.
        boolean taggerIsTooClose = taggerDistance < 200;
        
        if (taggerIsTooClose && (!meImmune) && (nearestWall > 300)) {
            quickEscapeBefore(tagger);
            return;
        }

        // The bot turns to find the tagger instead of fleeing from a stale position.
        if (!canSeeTagger) {
            move.turnHorizontal(60);
            return;
        }
                
        if (taggerLocation == null) {
            System.out.println("how could be here null ???");
            return;
        }
        
        Location repulsiveVector = getRepulsiveVector(thisLocation, taggerLocation);
        // Aims 500 units along the unit repulsion direction. When getRepulsiveVector returns a
        // zero vector, this is the bot's own position.
        Location runLocation = thisLocation.add(repulsiveVector.scale(500));

        if (!Double.isNaN(runLocation.x)) {
            move.strafeTo(runLocation, tagger);
        }
    }

    /**
     * Double dodge along the normalized difference between position and the rotation converted to
     * a location, with focusLocation as the focus point. It does nothing while the rotation is
     * unknown.
     */
    private void boostTo(Location position, Location focusLocation) {
        Rotation thisRotation = info.getRotation();
        
        if (thisRotation==null) {
            return;
        }
        
        Location relativeVector = position.sub(thisRotation.toLocation()).getNormalized();

        act.act(new Dodge().setFocusPoint(focusLocation).setDirection(relativeVector).setDouble(true));
    }

    // rates all players that can be tagged and picks the best one
    private Player findBestTarget(Location thisLocation) {
        Player result = null;
        // Starting at negative infinity makes the first eligible player win. The rating is the
        // negative distance, so the nearest player wins, and the strict comparison keeps the
        // earlier player on ties. The method returns null when every player is immune or has no
        // location.
        double rating = Double.NEGATIVE_INFINITY;

        for (Player possibleTarget : players.getPlayers().values()) {
            // who can I tag?
            if (tag.isImmuneToMe(possibleTarget)) {
                continue;
            }
            
            Location targetLocation = possibleTarget.getLocation();
            
            if (targetLocation==null) {
                continue;
            }

            //rate the target
            // prefer those near 
            double possibleRating = -thisLocation.getDistance(targetLocation);
            // role based adjustments (currently neutral)
            possibleRating += catcherRating(possibleTarget);
            // Both adjustments return 0, so only distance decides the choice.
            possibleRating -= hiderRating(possibleTarget);

            // choose better target to follow
            if (possibleRating > rating) {
                result = possibleTarget;
                rating = possibleRating;
            }
        }

        return result;
    }

    private double catcherRating(Player player) {
        return 0;
    }

    private double hiderRating(Player player) {
        return 0;
    }
    
    private Location getNearestCorner(Location location) {
        return DistanceUtils.getNearest(corners_collection, location);
    }
    
    /**
     * Single double dodge along (0,1,0) followed by a double jump. The tagger's position does not
     * affect the direction.
     */
    private void quickEscapeBefore(Player tagger) {
        Location escapeVector = new Location(0, 1, 0);

        Location myLocation = info.getLocation();
        Location taggerLocation = tagger.getLocation();
        
        act.act(new Dodge().setDirection(escapeVector).setDouble(true));
        
        
        //jump, double jump
        move.doubleJump();
    }
    
    /**
     * Signed distances in the order east, west, north, south. They are positive inside the TagMap
     * bounds and negative outside. North lies at smaller y.
     */
    private double[] getWallDistances(Location position) {
        double pX = position.x;
        double pY = position.y;
        
        double eastDist = TagMap.EAST_X - pX;
        double westDist = pX - TagMap.WEST_X;
        double northDist = pY - TagMap.NORTH_Y;
        double southDist = TagMap.SOUTH_Y - pY;
        
        return new double[] { eastDist, westDist, northDist, southDist };
    }
    
    /**
     * Indices match corners and corner_escape.
     */
    private double[] getCornerDistances(Location position) {
        double [] result = new double[4];
        
        for (int i=0; i<corners.length; i++) {
            Location corner = corners[i];
            result[i] = corner.getDistance(position);
        }
        
        return result;
    }
    
    private Location[] getWallPowers(Location position) {
        double[] dists = getWallDistances(position);
        double[] cdists = getCornerDistances(position);
        
        for (int i=0; i<dists.length; i++) {
            dists[i] = distanceToPower(dists[i], 500.0);
            // Corners use a longer reach than walls (2000 against 500) and an extra weight of 250.
            cdists[i] = distanceToPower(cdists[i], 2000.0)*250.0;
        }
                
        // Each wall pushes inward: east toward -x, west toward +x, north toward +y, south toward
        // -y. Each corner pushes along its escape vector toward the centre.
        Location[] res = { 
            new Location(-dists[0], 0, 0),
            new Location( dists[1], 0, 0),
            new Location(0, dists[2], 0),
            new Location(0, -dists[3], 0),
            
            corner_escape[0].scale(cdists[0]),
            corner_escape[1].scale(cdists[1]),
            corner_escape[2].scale(cdists[2]),
            corner_escape[3].scale(cdists[3])
        };
        
        return res;
    }
        
    // repulsion growing exponentially as the distance shrinks
    private double distanceToPower(double distance, double strength) {
        // Computes sign(d) times 1e6 to the power strength/|d|, minus 1. With strength 500, d=500
        // gives 999999, d=1000 gives 999, and large d gives about 0. A negative d flips the push.
        // A d of 0 gives NaN (0 times infinity).
        return Math.signum(distance)*Math.pow(1000000, strength/Math.abs(distance))-1.0;
    }
    
    /**
     * Hyperbolic alternative, strength/distance.
     */
    private double distanceToPowerHyp(double distance, double strength) {
        return strength/distance;
    }
   
    // combines repulsion from walls and corners with the direction away from the tagger
    private Location getRepulsiveVector(Location position, Location tagger) {
        Location[] wallPowers = getWallPowers(position);
        Location awayVector = position.sub(tagger);
        
        double awayVectorLength = awayVector.getLength();
        Location awayDir = awayVector.getNormalized();
        
        Location wallPower = new Location(0, 0, 0);
        
        for (Location loc : wallPowers) {
            wallPower = wallPower.add(loc);
        }
        
        wallPower = wallPower.getNormalized();
        
        Location awayPower = awayDir;
        double wallDist = TagMap.getNearestWallDistance(position);
        double coef = awayVectorLength/wallDist;
        
        if (awayVectorLength>1000.0) {
            coef /= 8.0;
        }
        else {
            coef *= 2.0;
        }
        
        Location totalPower = wallPower.scale(coef).add(awayPower);
        
        totalPower = totalPower.getNormalized();
        
        // NaN, for example from normalizing a zero or NaN sum, becomes a zero vector, so the
        // caller's run point collapses to the bot's own position.
        if (Double.isNaN(totalPower.x)) {
            totalPower = new Location(0, 0, 0);
        }
        
        return totalPower;
    }

    /**
     * Return location, where I should go to catch target location using
     * shepherding.
     * @param catcherLocation My bot location.
     * @param targetLocation Target Location
     * @return Shepherding location.
     */
    private Location getCatchLocation(Location catcherLocation, Location targetLocation) {
        double distance = catcherLocation.getDistance(targetLocation);
        Location corner = getNearestCorner(targetLocation);
        
        // Unit vector from the target toward its nearest corner. The catch point lies on the
        // opposite side, so approaching it pushes the target toward the corner.
        Location shepherdVector = corner.sub(targetLocation).getNormalized();
        
        // The offset is two thirds of the distance, capped at 400 and raised to at least 5. A
        // distance of 300 gives 200, 900 gives 400, and 6 gives 5.
        double shepherdScale = Math.min(distance/1.5, 400);
        
        if (shepherdScale<=5.0) {
            shepherdScale = 5.0;
        }
        
        Location catchLocation = targetLocation.add(shepherdVector.invert().scale(shepherdScale));
        
        // Uses the catcher's height so the bot does not aim at the target's z.
        catchLocation = catchLocation.setZ(catcherLocation.z);
        
        return catchLocation;
    }

    private void initializeCornerInfo() {
        for (int i=0; i<corners.length; i++) {
            // For example, corner (100,100) points along (2450,1300), normalized toward
            // (2550,1400).
            corner_escape[i] = map_center.sub(corners[i]).getNormalized();
        }
    }

    /**
     * Main method that allows running this controler from command line.
     *
     * @param args
     */
    public static void main(String args[]) throws PogamutException {
        // Starts one agent of this class through UT2004BotRunner, logging at WARNING level.
        new UT2004BotRunner(TagBot.class, "TagBot").setMain(true).setLogLevel(Level.WARNING).startAgents(1);
    }
}
