/*
 * Drives a bot in a tag game: each logic tick either stops (game not running), random-walks after
 * holding the tag too long, chases the nearest non-immune visible player while it has the tag, or
 * flees from whoever has it. Tag status events record the seeker's id in tagBotId, which hide()
 * reads. The counters tagTime, randomWalk, panic and the flag shouldJump persist across ticks.
 * Together they turn single-tick decisions into multi-tick behaviours.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.tagbot;

import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base.utils.math.DistanceUtils;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.base3d.worldview.object.Velocity;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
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

import java.util.logging.Level;

@AgentScoped
public class TagBot extends UT2004BotTagController {

    /**
     * Shared by all instances so that bots started in one JVM get increasing name suffixes.
     */
    private static int number = 0;

    private TagEvents tagEvents;

    /**
     * Id of the player whose tag status was last reported as true; stays null until the first such
     * event.
     */
    private UnrealId tagBotId;

    @Override
    public Initialize getInitializeCommand() {
        // Pre-increment makes the first bot's suffix 1, not 0.
        return new Initialize().setName("Alex_Novak" + ++number);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange config, InitedMessage init) {

        // The listener is built here because it needs the world view, which is available once the
        // bot is initialized.
        tagEvents = new TagEvents(getWorldView()) {
            @Override
            public void tagPlayerStatusChanged(TagPlayerStatusChanged event) {
                if (event.getTagStatus()) {
                    tagBotId = event.getBotId();
                }
            }
        };
        // Without this call the anonymous handler never receives status changes and tagBotId stays
        // null.
        tagEvents.enableTagEvents();
    }

    @Override
    public void botFirstSpawn(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {

    }

    @Override
    public void beforeFirstLogic() {

    }

    private final double SPEED = 300;
    private final double DIST = 400;

    private boolean gameStarted = false;
    private int tagTime = 0;
    /**
     * Number of consecutive ticks the bot may hold the tag, counted in seek(), before it switches
     * to a random walk.
     */
    private final int MAXTAG = 16 * 30;
    private final int RANDOM_WALK_TIME = 20;
    private int randomWalk = RANDOM_WALK_TIME;

    @Override
    public void logic() {
        log.info("--- Logic iteration ---");

        // Checked first so that no movement command is issued outside a running game; gameStarted
        // tells the pre-game wait apart from the end of a game.
        if (!tag.isGameRunning()) {
            if (gameStarted) {
                log.info("Game over.");
            } else {
                log.info("Waiting for the game to start.");
            }

            move.stopMovement();

        } else if (tagTime > MAXTAG) {

            // tagTime is not touched here, so the bot stays in this branch for RANDOM_WALK_TIME
            // ticks (20) until randomWalk reaches 0.
            if (randomWalk > 0) {
                log.info(String.format("%s: stuck - stuck with the tag for too long", info.getName()));
                randomWalk--;

                // The target is the current location plus four direction vectors, each scaled by a
                // random factor between 0 and SPEED, giving a jittered step.
                move.moveTo(info.getLocation()
                        .add(TagMap.Direction.WEST.direction().scale(SPEED * random.nextDouble()))
                        .add(TagMap.Direction.EAST.direction().scale(SPEED * random.nextDouble()))
                        .add(TagMap.Direction.SOUTH.direction().scale(SPEED * random.nextDouble()))
                        .add(TagMap.Direction.NORTH.direction().scale(SPEED * random.nextDouble())));

            } else {
                // Both counters are reset together so that a fresh MAXTAG-tick budget and a full
                // random walk are available next time.
                randomWalk = RANDOM_WALK_TIME;
                tagTime = 0;

                hideAndSeek();
            }

        } else {

            gameStarted = true;

            hideAndSeek();
        }
    }

    private void hideAndSeek() {
        if (tag.hasTag()) {
            seek();
        } else {
            hide();
        }
    }

    private void seek() {
        // Only ticks spent holding the tag count; hide() resets this to 0.
        tagTime++;

        Player target = findTarget();
        if (target == null) {
            searchForTarget();
        } else {
            chaseTarget(target);
        }
    }

    /**
     * Allows one dodge per approach: cleared after a leap and set again only once the target is
     * farther than DIST.
     */
    private boolean shouldJump = true;

    private void chaseTarget(Player target) {
        Location l = target.getLocation();
        if (l == null) {
            searchForTarget();
        } else {

            Velocity v = target.getVelocity();

            // Adding one velocity vector aims at where the target will be next. Example: target at
            // (1000,0) moving (100,0) gives aim (1100,0); from (0,0) the step is (300,0), distance
            // 1100 > 400, so the bot strafes and re-arms shouldJump.
            if (v != null) {
                l = l.add(v);
            }

            Location myLocation = info.getLocation();
            Location moveVector = l.sub(myLocation).getNormalized().scale(SPEED);
            Location targetLocation = myLocation.add(moveVector);
            double distance = myLocation.getDistance(l);

            // Within 400 units a dodge toward the predicted point closes the gap faster than
            // strafing.
            if (distance <= DIST && shouldJump) {
                log.info(String.format("%s: seek - 3 - leaping towards the target", info.getName()));

                move.dodge(l, false);
                move.turnTo(target);

                shouldJump = false;

            } else {
                log.info(String.format("%s: seek - 2 - approaching the target", info.getName()));

                if (distance > DIST) {
                    shouldJump = true;
                }

                move.strafeTo(targetLocation, target);
            }
        }
    }

    private Player findTarget() {
        Player p = players.getNearestVisiblePlayer();
        if (p != null && tag.isImmuneToMe(p)) {

            // If the nearest visible player is immune to the tag, the second nearest visible
            // player is taken instead.
            return DistanceUtils.getNthNearestVisible(2, players.getPlayers().values(), info.getLocation());

        }
        return p;
    }

    private void searchForTarget() {
        log.info(String.format("%s: seek - 1 - looking for a target", info.getName()));

        move.turnHorizontal(30);
    }

    private void hide() {
        // Any tick without the tag ends the hold streak.
        tagTime = 0;

        // If tagBotId is still null or the seeker is out of sight, the bot turns in place to scan.
        Player seeker = players.getPlayer(tagBotId);
        if (seeker == null || !seeker.isVisible()) {
            findSeeker();
        } else {
            runAwayFromSeeker(seeker);
        }
    }

    private void findSeeker() {
        log.info(String.format("%s: hide - 1 - looking for the seeker", info.getName()));

        move.turnHorizontal(30);
    }

    //state handling
    private int panic = 0;
    private final int PANIC = 20;
    private Location panicLocation = null;

    private final double DIR = 60;

    /**
     * Flees along the vector from the seeker through the bot, scaled to SPEED, and changes
     * strategy when that target point falls past the fixed x/y bounds tested below.
     */
    private void runAwayFromSeeker(Player seeker) {

        // For PANIC ticks after an evasive dodge, the bot keeps heading to the stored
        // panicLocation instead of recomputing.
        if (panic > 0 && panicLocation != null) {
            log.info(String.format("%s: hide - 6 - panic mode: getting the hell out of there", info.getName()));
            panic--;
            move.strafeTo(panicLocation, Location.ZERO.sub(panicLocation));

        } else {
            // Cleared so that the panic branch cannot reuse a stale location once the counter runs
            // out.
            panicLocation = null;

            Location l = seeker.getLocation();
            if (l == null) {
                findSeeker();
            } else {

                Location myLocation = info.getLocation();
                Location moveVector = myLocation.sub(l).getNormalized().scale(SPEED);
                Location targetLocation = myLocation.add(moveVector);

                // whether the target location lies close to one of the map walls
                boolean cew = targetLocation.x >= 4600.0;
                boolean cnw = targetLocation.y <= 500.0;
                boolean cww = targetLocation.x <= 500.0;
                boolean csw = targetLocation.y >= 2300.0;

                // No bound crossed: plain flight directly away from the seeker while facing it.
                if (!cew && !cnw && !cww && !csw) {

                    log.info(String.format("%s: hide - 2 - running straight away from the seeker", info.getName()));
                    move.strafeTo(targetLocation, seeker);

                } else if ((cew && cnw) || (cnw && cww) || (cww && csw) || (csw && cew)) {

                    double distance = myLocation.getDistance(l);
                    if (distance <= DIST) {
                        log.info(String.format("%s: hide - 5 - imminent danger: evading the seeker", info.getName()));

                        Location l1 = null;
                        Location l2 = null;

                        // Chooses an escape axis away from each crossed bound; in the (4700,400)
                        // example l1 is WEST and l2 is SOUTH.
                        if (cew) {
                            l1 = TagMap.Direction.WEST.direction();
                        }
                        if (cww) {
                            l1 = TagMap.Direction.EAST.direction();
                        }
                        if (csw) {
                            l2 = TagMap.Direction.NORTH.direction();
                        }
                        if (cnw) {
                            l2 = TagMap.Direction.SOUTH.direction();
                        }

                        // Being within 60 units on one axis means the seeker is roughly in line on
                        // that axis. The bot then escapes along the other bound's direction, or
                        // picks one at random when both or neither are close.
                        boolean closeX = Math.abs(l.getX() - myLocation.getX()) < DIR;
                        boolean closeY = Math.abs(l.getY() - myLocation.getY()) < DIR;

                        if (closeX && closeY) {
                            moveVector = random.nextDouble() > 0.5 ? l1 : l2;
                        } else if (closeX) {
                            moveVector = l1;
                        } else if (closeY) {
                            moveVector = l2;
                        } else {
                            moveVector = random.nextDouble() > 0.5 ? l1 : l2;
                        }

                        moveVector = moveVector.scale(SPEED);
                        targetLocation = myLocation.add(moveVector);
                        // The dodge result is also stored as panicLocation, so the following ticks
                        // continue the escape instead of turning back into the corner.
                        move.dodge(targetLocation, true);
                        move.turnTo(seeker);

                        panic = PANIC;
                        panicLocation = targetLocation;

                    } else {
                        // Far enough from the seeker in a corner, the bot holds still and watches
                        // rather than moving.
                        log.info(String.format("%s: hide - 4 - watching the seeker from a corner", info.getName()));

                        move.stopMovement();
                        move.turnTo(seeker);
                    }

                } else {
                    log.info(String.format("%s: hide - 3 - running away from the seeker and following a wall", info.getName()));

                    // Against one bound, the flight component toward that bound is zeroed so the
                    // bot slides along it; the step is then shorter than SPEED.
                    if (cew || cww) {
                        moveVector = moveVector.setX(0);

                    } else if (csw || cnw) {
                        moveVector = moveVector.setY(0);
                    }

                    targetLocation = myLocation.add(moveVector);
                    move.strafeTo(targetLocation, seeker);
                }
            }
        }
    }

    /**
     * Starts a single agent with logging at WARNING, which hides the per-tick info messages.
     */
    public static void main(String args[]) throws PogamutException {
        new UT2004BotRunner(TagBot.class, "TagBot").setMain(true).setLogLevel(Level.WARNING).startAgents(1);
    }

}
