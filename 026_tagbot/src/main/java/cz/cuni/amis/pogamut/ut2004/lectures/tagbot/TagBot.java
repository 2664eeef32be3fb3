package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Rotation;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Dodge;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Move;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Player;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.tag.bot.TagEvents;
import cz.cuni.amis.pogamut.ut2004.tag.bot.UT2004BotTagController;
import cz.cuni.amis.pogamut.ut2004.tag.protocol.messages.TagPlayerStatusChanged;
import cz.cuni.amis.pogamut.ut2004.utils.UT2004BotRunner;
import cz.cuni.amis.utils.IFilter;
import cz.cuni.amis.utils.Tuple2;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.logging.Level;

import javax.vecmath.Matrix3d;

@AgentScoped
public class TagBot extends UT2004BotTagController
{

    private static int number = 0;

    /** tag events */
    private TagEvents tagEvents;

    private UnrealId tagBotId;

    private final double MoveLength = 400;
    private final int RotateAngle = 40;

    // BEGIN INITIALIZE
    /** Initialize command for GameBots2004 */
    @Override
    public Initialize getInitializeCommand()
    {
        // The static counter is shared by every bot in this JVM, giving names Alex_Sample1,
        // Alex_Sample2 and so on.
        return new Initialize().setName("Alex_Sample" + (++number));
    }

    // END INITIALIZE

    // BEGIN BOTINITIALIZED
    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init)
    {
        tagEvents = new TagEvents(this.getWorldView()) {

            @Override
            public void tagPlayerStatusChanged(TagPlayerStatusChanged event)
            {
                if (event.getTagStatus())
                {
                    // Only a status of true updates the id, so tagBotId stays null until some
                    // player is reported as holding the tag, and keeps the last holder afterwards.
                    tagBotId = event.getBotId();
                }
            }

        };

        tagEvents.enableTagEvents();
    }
    // END BOTINITIALIZE

    // BEGIN BOTFIRSTSPAWN
    /** Called when the bot has been spawned for the first time. */
    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self)
    {
    }
    // END BOTFIRSTSPAWN

    @Override
    public void beforeFirstLogic()
    {
    }

    // BEGIN LOGIC
    /**
     * Main logic iteration.
     */
    @Override
    public void logic()
    {
        // 1) if the game is not started yet, ensure that the bot stops movement until the game has started
        log.info("--- Logic iteration ---");
        // Stopping and returning each iteration keeps the bot still until the tag game starts.
        if (!tag.isGameRunning())
        {
            log.info("TAG GAME NOT RUNNING YET...");
            move.stopMovement();
            return;
        }

        // TagBot id is obtained from TagPlayerStatusChanged
        Player tagged = players.getPlayer(tagBotId);

        // 2) if we have the tag, chase other players
        if (tag.hasTag())
        {
            log.info("I'm having the tag.");
            logicForSeeker();
            return;
        }

        // 3) if we are immune to the tag-holder, run from the players near it
        if (tag.isMeImmune(tagBotId))
        {
            log.info("I'm immune to tag-holder.");
            if (tagged != null && tagged.isVisible())
            {
                logicForImmunePlayer(tagged);
            }
            else
            {
                // Without a visible tag-holder there is nobody to measure from, so the bot turns
                // in place to look around.
                move.turnHorizontal(RotateAngle);
            }
            return;
        }

        // 4) otherwise run away from the tag-holder
        log.info("I can be tagged by tag-holder.");
        if (tagged == null)
        {
            log.info("I HAVE NOT SEEN the tag-holder YET.");
            move.turnHorizontal(RotateAngle);
            return;
        }

        if (!tagged.isVisible())
        {
            log.info("I CANNOT see tag-holder.");
            move.turnHorizontal(RotateAngle);
            return;
        }

        log.info("I can see tag-holder.");
        logicForRunner(tagged);
    }

    private void logicForSeeker()
    {
        // select nearest player to chase
        Player playerToChase = DistanceUtils.getNearestFiltered(players
                .getVisibleEnemies().values(), info.getLocation(),
                new IFilter<Player>() {

                    @Override
                    public boolean isAccepted(Player object)
                    {
                        return !tag.isImmuneToMe(object);
                    }

                });

        // I see player that I can tag, chase him
        if (playerToChase != null)
        {
            // aim at a location ahead of him in the direction he is moving
            Location locationToRun = playerToChase.getLocation().add(
                    playerToChase.getVelocity().normalize().scale(MoveLength));
            if (!isInMap(locationToRun))
            {
                locationToRun = playerToChase.getLocation();
            }
            // if he is close, dodge towards that location
            if (info.getLocation().getDistance2D(playerToChase.getLocation()) <= MoveLength / 2 + 50)
            {
                dodgeTo(locationToRun, true, playerToChase.getLocation());
            }
            else
            {
                act.act(new Move(locationToRun, null, playerToChase.getId(),
                        null));
            }
            return;
        }

        // I was not able to select nearest player to chase
        Tuple2<TagMap.Direction, Double> nearestWall = TagMap
                .getNearestWall(info.getLocation());
        // if we are close to a wall, then just move to direction that is
        // opposite to the wall
        if (nearestWall.getSecond() < 100)
        {
            move.moveTo(info.getLocation().add(
                    nearestWall.getFirst().opposite().direction(MoveLength)));
        }
        // turn around in a hope that the enemy will become visible
        move.turnHorizontal(RotateAngle);
    }

    private void logicForRunner(Player enemyToRunFrom)
    {
        // run away from enemy that I cannot tag
        Location vectorFromEnemyToMe = info.getLocation().sub(
                enemyToRunFrom.getLocation());
        // Rescales the escape vector to exactly MoveLength, e.g. an enemy 100 away yields a
        // 400-long step directly away from it.
        Location vectorToRun = vectorFromEnemyToMe.scale(MoveLength
                / vectorFromEnemyToMe.getLength());
        Location locationToRun = info.getLocation().add(vectorToRun);
        if (isInMap(locationToRun))
        {
            // if the bot runs to a wall, steer from it
            locationToRun = steerFromWall(locationToRun, vectorToRun);
        }
        else
        {
            // bot would run out of the map, find better direction
            TagMap.Direction nearestWallDirection = TagMap
                    .getNearestWallDirection(locationToRun);
            Location bestDirection = getFurthestLocationFromEnemy(
                    enemyToRunFrom,
                    new Location[] {
                            nearestWallDirection.opposite().direction(
                                    MoveLength),
                            nearestWallDirection.clockwise().direction(
                                    MoveLength),
                            nearestWallDirection.counterClockwise().direction(
                                    MoveLength) });
            locationToRun = info.getLocation().add(bestDirection);
        }
        // if enemy is close, dodge to the location to run
        if (vectorFromEnemyToMe.getLength() < MoveLength * 0.75)
        {
            dodgeTo(locationToRun, true, enemyToRunFrom.getLocation());
        }
        else
        {
            act.act(new Move(locationToRun, null, enemyToRunFrom.getId(), null));
        }
    }

    private void logicForImmunePlayer(Player tagged)
    {
        // the tag-holder cannot tag us, so run away from the visible player
        // nearest to the tag-holder instead
        Player nearestVisiblePlayerToTagged = DistanceUtils.getNearestFiltered(
                players.getVisibleEnemies().values(), tagged.getLocation(),
                new IFilter<Player>() {

                    @Override
                    public boolean isAccepted(Player object)
                    {
                        // Excludes the tag-holder itself, which would otherwise always be nearest
                        // to its own location.
                        return object != tagged;
                    }

                });

        if (nearestVisiblePlayerToTagged != null)
        {
            logicForRunner(nearestVisiblePlayerToTagged);
        }
        else
        {
            // cannot do anything rather than wait
            move.turnHorizontal(RotateAngle);
        }
    }

    /** Selects the furthest location from an enemy from given move vectors */
    private Location getFurthestLocationFromEnemy(Player enemy,
            Location[] moveVectors)
    {
        // Off-map candidates score -1, and the strict comparison means a -1 never replaces the
        // starting -1; if all candidates leave the map, the result is null. On a tie the earlier
        // candidate wins, so opposite beats clockwise and counter-clockwise.
        double maxDistance = -1;
        Location bestMoveVector = null;

        double tempDistance;
        for (Location moveVector : moveVectors)
        {
            tempDistance = distanceFromEnemy(enemy, moveVector);
            if (maxDistance < tempDistance)
            {
                maxDistance = tempDistance;
                bestMoveVector = moveVector;
            }
        }

        return bestMoveVector;
    }

    private double distanceFromEnemy(Player enemy, Location moveVector)
    {
        Location newLocation = info.getLocation().add(moveVector);
        if (isInMap(newLocation))
        {
            return newLocation.getDistance2D(enemy.getLocation());
        }

        // -1 is below any real 2D distance, so a move leaving the map is never preferred over one
        // staying inside.
        return -1;
    }

    /** Is given location in map boundary? */
    private boolean isInMap(Location location)
    {
        // Bounds are inclusive and only x and y are checked; height is ignored.
        return location.x >= TagMap.WEST_X && location.x <= TagMap.EAST_X && location.y >= TagMap.NORTH_Y
                && location.y <= TagMap.SOUTH_Y;
    }

    /**
     * Steers away from the nearest wall if the bot runs into it.
     */
    private Location steerFromWall(Location newLocation, Location vectorToRun)
    {
        Tuple2<TagMap.Direction, Double> nearestWall = TagMap
                .getNearestWall(newLocation);

        // if we run into the wall
        if (nearestWall.getSecond() < MoveLength / 2
                && sameDirection(vectorToRun, nearestWall.getFirst()))
        {
            // The push away from the wall grows as the wall gets closer: with a wall 50 away, (400
            // / 2 - 50) * 2 = 300 is added against the wall before the vector is rescaled to
            // length 400.
            Location newVectorToRun = vectorToRun.add(nearestWall.getFirst()
                    .opposite()
                    .direction(
                            (MoveLength / 2 - nearestWall.getSecond()) * 2));

            return info.getLocation().add(
                    newVectorToRun.scale(MoveLength
                            / newVectorToRun.getLength()));
        }
        return newLocation;
    }

    private boolean sameDirection(Location l1, TagMap.Direction l2)
    {
        return l1.dot2D(l2.direction()) > 0;
    }
    // END LOGIC

    /**
     * Dodges towards the given location while focusing on focusPoint.
     * 
     * @param inFrontOfTheBot
     * @param bDouble
     * @param focusPoint
     */
    private void dodgeTo(ILocated inFrontOfTheBot, boolean bDouble,
            Location focusPoint)
    {
        // Z is dropped so the dodge direction stays horizontal even when the target is above or
        // below the bot.
        Location direction = new Location(inFrontOfTheBot.getLocation().x
                - info.getLocation().x, inFrontOfTheBot.getLocation().y
                - info.getLocation().y, 0);
        direction = direction.getNormalized();
        // Math.acos yields only 0 to pi, so the side is taken from the sign of facing × up dotted
        // with the target direction, and alpha is negated when that sign is positive. Rounding can
        // put the dot product of two unit vectors a little above 1, where acos is NaN.
        double alpha = Math.acos(Math.min(1, info.getRotation().toLocation()
                .getNormalized().dot(direction)));
        double orientation = info.getRotation().toLocation()
                .cross(new Location(0, 0, 1)).dot(direction);
        if (orientation > 0)
            alpha = -alpha;
        Matrix3d rot = Rotation.constructXYRot(alpha);
        // Rotating the unit x axis by alpha re-expresses the world-space target direction as an
        // angle from the bot's current facing, so the dodge vector is relative to where the bot
        // looks.
        direction = new Location(1, 0, 0).mul(rot);
        act.act(new Dodge().setDirection(direction).setDouble(bDouble)
                .setFocusPoint(focusPoint));
    }

    /**
     * Main method that allows the bot to be run in a standalone mode.
     *
     * @param args
     * @throws PogamutException if a {@link PogamutException} occurs in Pogamut runtime
     */
    public static void main(String args[]) throws PogamutException
    {
        new UT2004BotRunner(TagBot.class, "TagBot").setMain(true)
                .setLogLevel(Level.WARNING).startAgents(1);
    }
}
