/*
 * A Pogamut bot for UT2004 runs a state machine once per logic tick. Each pass picks a random
 * navigation point whose distance lies inside the current single- or double-jump range, turns to
 * it, starts moving, jumps, and watches the flight until it is near the target or stops. When the
 * bot is killed in flight after a jump that started on the ground, it compares the distance it
 * covered below its spawn height with the planned distance and tightens the range bounds. A nested
 * observer, created on each spawn, writes time, health, deaths and travelled distance to a CSV
 * file named after the bot.
 */
package sylavia;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEventListener;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.BotKilled;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.pogamut.ut2004.utils.SingleUT2004BotRunner;
import cz.cuni.amis.utils.exception.PogamutException;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Formatter;

/**
 * Bot that jumps between navigation points and narrows its jump distance
 * limits whenever it dies after a jump.
 */
public class SylaVia extends UT2004BotModuleController {
    /**
     * Observes bot positions, health and cumulative deaths into file.
     */
    class BotObserver {
        /**
         * Stays null if the file could not be opened; update then still adds up distance but
         * writes nothing.
         */
        private Formatter outputFile = null; // output file
        private int deaths = 0;        // cumulative deaths
        private double startTime;    // observation start
        private double timeLast;     // last file dump
        private double fileTimer;    // timer interval
        private Location lastPosition; // last position
        private double travelledDistance = 0;   // total travelled distance

        /**
         * @param timer file dump interval in seconds
         */
        public BotObserver(double timer) {
            // subscribe to killed
            getWorldView().addEventListener(BotKilled.class, botKilledListener);

            this.fileTimer = timer;
            // Both times start at the same game time, so the first row is written one full
            // interval after construction.
            this.startTime = timeLast = info.getTime();
            lastPosition = info.getLocation();

            // open file
            try {
                // Formatter(String) creates or truncates the file in the working directory and
                // throws FileNotFoundException when it cannot.
                outputFile = new Formatter(info.getName() + ".csv");
                outputFile.format("Time;Health;Deaths;Distance\n");
            } catch (FileNotFoundException e) {
                getLog().severe("Observer ERROR! Can't open file.");
            }
        }

        /**
         * Should be called every Bot.logic() iteration.
         * Will write data if file timer hit.
         */
        void update() {
            // distance from last update
            Location actPosition = info.getLocation();
            // Path length is the sum of straight segments between positions at consecutive ticks.
            travelledDistance += Location.getDistance(lastPosition, actPosition);
            lastPosition = actPosition;

            // write data
            if (outputFile != null && info.getTime() - timeLast >= fileTimer) {
                // The timer is reset to the current time, not advanced by fileTimer, so with a 1.0
                // s timer rows come at least one second apart and may drift.
                timeLast = info.getTime();
                // write cumulative deaths
                outputFile.format("%.2f;%d;%d;%.2f\n", timeLast - startTime, info.getHealth(), deaths, travelledDistance);

                // flush output
                outputFile.flush();
            }
        }

        /**
         * Called after killed.
         */
        IWorldEventListener<BotKilled> botKilledListener = new IWorldEventListener<BotKilled>() {
            @Override
            public void notify(BotKilled event) {
                // Counts each BotKilled event the world view delivers; the new total appears in
                // the next row written.
                ++deaths;
            }
        };
    }

    BotObserver observer;

    /**
     * Action states
     */
    enum BotAction {
        /**
         * Logic never leaves IDLE itself; only the reset in botKilled returns to CHOOSE_TARGET.
         */
        IDLE,          // nowhere to jump, chill
        CHOOSE_TARGET, // select new waypoint
        TURNING,       // turning to target
        START_RUNNING, // start moving to target
        BEGIN_JUMP,    // start jump
        FLYING,        // in the air
        LANDED,        // target reached
    }

    BotAction botAction = BotAction.CHOOSE_TARGET;

    // JUMP
    float minJumpDist = 0;
    /**
     * 1e12 works as an unbounded upper limit until a death from a short fall lowers it.
     */
    float maxJumpDist = (float) 1e12;
    // DOUBLE JUMP
    float minDoubleJumpDist = 0;
    float maxDoubleJumpDist = (float) 1e12;
    // common
    boolean useDoubleJump = false;
    /**
     * True only if the bot touched the ground when the jump command was issued; other deaths leave
     * the bounds unchanged.
     */
    boolean jumpSuccessful = false;
    /**
     * Spawn height; flight below it counts as falling and triggers the distance measurement.
     */
    float blockHeight;

    float currentDistance = (float) 1e12;
    /**
     * Not reset on death, so it keeps the last value measured below spawn height.
     */
    float jumpedDistance;
    NavPoint target = null;
    NavPoint prevPosition = null;

    @Override
    public void prepareBot(UT2004Bot bot) {
    }

    @Override
    public Initialize getInitializeCommand() {
        return new Initialize();
    }

    @Override
    public void botInitialized(GameInfo info, ConfigChange config, InitedMessage init) {
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init, Self self) {
        observer = new BotObserver(1.0);
        blockHeight = (float) info.getLocation().z;
    }

    @Override
    public void logic() throws PogamutException {
        // Runs before the state machine so every tick adds to the observer's distance.
        observer.update();

        // state machine
        if (botAction == BotAction.CHOOSE_TARGET) {
            // select type
            useDoubleJump = random.nextBoolean();
            chooseTarget();
            // chooseTarget assigns target and switches to TURNING only when a candidate exists;
            // the retry with the other jump type runs only while target is still null.
            if (target == null) {

                // toggle type
                useDoubleJump = !useDoubleJump;
                chooseTarget();
                if (target == null)
                    botAction = BotAction.IDLE;
            }
        } else if (botAction == BotAction.TURNING) {
            if (info.isFacing(target))
                botAction = BotAction.START_RUNNING;
            else
                move.turnTo(target);
        } else if (botAction == BotAction.START_RUNNING) {
            // Movement toward the target is issued one tick before the jump, so the jump starts
            // while heading to the target.
            move.moveTo(target);
            botAction = BotAction.BEGIN_JUMP;
        } else if (botAction == BotAction.BEGIN_JUMP) {
            // Ground contact is sampled before the jump command.
            jumpSuccessful = info.isTouchingGround();

            if (!useDoubleJump) {
                move.jump();
                getLog().severe("Begin jump");
            } else {
                move.doubleJump();
                getLog().severe("Begin double jump");
            }

            botAction = BotAction.FLYING;
        } else if (botAction == BotAction.FLYING) {
            move.moveTo(target);

            // Coming within 50 units of the target counts as landed.
            if (info.getDistance(target.getLocation()) < 50) {
                botAction = BotAction.LANDED;
            } else if (info.getLocation().z < blockHeight) {
                // Measured from the nav point chosen as prevPosition, not from the bot's exact
                // start; the last value taken before death is what botKilled uses.
                jumpedDistance = (float) Location.getDistance(info.getLocation(), prevPosition.getLocation());
            }

            // A near-zero speed ends the flight without LANDED, for example when stopped short,
            // and the next tick picks a new target.
            if (info.getVelocity().size() < 0.01) {
                botAction = BotAction.CHOOSE_TARGET;
            }
        } else if (botAction == BotAction.LANDED) {
            botAction = BotAction.CHOOSE_TARGET;
        } else if (botAction == BotAction.IDLE) {
            getLog().severe("Nowhere to jump :(");
        }
    }

    @Override
    public void botKilled(BotKilled event) {
        float JUMP_OFF = 20;
        float DOUBLE_JUMP_OFF = 20;
        float THRESHOLD = 20;

        getLog().severe("Diff: " + (jumpedDistance - currentDistance));

        // if fallen and jumped successfully
        if (jumpSuccessful && botAction == BotAction.FLYING) {

            if (!useDoubleJump) {
                // Example: planned 800, jumped 700, below 780, so maxJumpDist becomes at most 780;
                // jumped 900, above 820, raises minJumpDist and minDoubleJumpDist to at least 820;
                // results within 20 either way change nothing.
                if (jumpedDistance < currentDistance - THRESHOLD) {
                    maxJumpDist = Math.min(maxJumpDist, currentDistance - JUMP_OFF);
                } else if (jumpedDistance > currentDistance + THRESHOLD) {
                    minJumpDist = Math.max(minJumpDist, currentDistance + JUMP_OFF);
                    minDoubleJumpDist = Math.max(minDoubleJumpDist, currentDistance + DOUBLE_JUMP_OFF);
                }
            } else {
                if (jumpedDistance < currentDistance - THRESHOLD) {
                    maxDoubleJumpDist = Math.min(maxDoubleJumpDist, currentDistance - DOUBLE_JUMP_OFF);
                    // Falling short on a double jump also caps the single-jump maximum at the same
                    // distance minus 20.
                    maxJumpDist = Math.min(maxJumpDist, currentDistance - JUMP_OFF);
                } else if (jumpedDistance > currentDistance + THRESHOLD)
                    minDoubleJumpDist = Math.max(minDoubleJumpDist, currentDistance + DOUBLE_JUMP_OFF);
            }
        } else
            getLog().severe("Bad kill");

        getLog().severe("Jump Min: " + minJumpDist + " Max: " + maxJumpDist);
        getLog().severe("Double Min: " + minDoubleJumpDist + " Max: " + maxDoubleJumpDist);

        // reset
        currentDistance = (float) 1e12;
        target = null;
        prevPosition = null;
        botAction = BotAction.CHOOSE_TARGET;
    }

    private void chooseTarget() {
        // The nearest nav point is excluded from candidates and later serves as the origin when
        // measuring the jump.
        prevPosition = info.getNearestNavPoint();

        Collection<NavPoint> navPoints = getWorldView().getAll(NavPoint.class).values();
        ArrayList<NavPoint> targets = new ArrayList<>();

        for (NavPoint np : navPoints) {
            // Candidate distance is taken from the bot's actual location, not from prevPosition.
            float dist = (float) Location.getDistance(info.getLocation(), np.getLocation());

            if (np == prevPosition) continue;
            // Both bounds are inclusive, and only the range for the current jump type is checked.
            if (!useDoubleJump && minJumpDist <= dist && dist <= maxJumpDist) {
                targets.add(np);
            } else if (useDoubleJump && minDoubleJumpDist <= dist && dist <= maxDoubleJumpDist) {
                targets.add(np);
            }
        }
        if (targets.size() > 0) {
            // Each candidate is equally likely.
            int next = random.nextInt(targets.size());
            target = targets.get(next);

            // Saved as the planned distance that botKilled compares with jumpedDistance.
            currentDistance = (float) Location.getDistance(info.getLocation(), target.getLocation());
            botAction = BotAction.TURNING;
        }
    }

    /**
     * Starts bot
     */
    public static void main(String[] args) throws PogamutException {
        // Starts one bot of this class under the name SylaVia.
        new SingleUT2004BotRunner(SylaVia.class, "SylaVia").startAgent();
    }
}
