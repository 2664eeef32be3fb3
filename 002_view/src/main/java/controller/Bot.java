/*
 * Drives one Pogamut bot from a map of steering settings. ControllerServer's pre-start hook calls
 * init, which supplies the name, start location and steering map and enables movement.
 * botInitialized then builds the SteeringManager and applies the steerings, and logic runs the
 * manager on each tick while movement is enabled. pause stores the current velocity and halts the
 * bot, and playAgain sends that velocity back and resumes ticking.
 */
package controller;

import SteeringProperties.PathFollowingProperties;
import SteeringProperties.SteeringProperties_2;

import Steerings.SteeringManager;
import Steerings.SteeringType;

import cz.cuni.amis.pogamut.base.agent.navigation.IPathFuture;
import cz.cuni.amis.pogamut.base.utils.guice.AgentScoped;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Initialize;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.ConfigChange;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.GameInfo;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.InitedMessage;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.Self;
import cz.cuni.amis.utils.exception.PogamutException;

import java.util.HashMap;

import javax.vecmath.Vector3d;

@AgentScoped
public class Bot extends UT2004BotModuleController {

    /**
     * Random start location used only when init is never called before the Initialize command is
     * built.
     */
    private Location startingLocation = SteeringManager.getRandomStartLocation();
    private SteeringManager myManager;
    private HashMap<SteeringType, SteeringProperties_2> mySteerings;
    private String myName;
    private boolean shouldMove;
    /**
     * Set by pause and replayed by playAgain; it stays null if playAgain runs before any pause.
     */
    private Vector3d myVelocity;

    /**
     * The method customize the bot even before its initialization.
     *
     * @param bot
     */
    @Override
    public void prepareBot(UT2004Bot bot) {
    }

    /**
     * Initialize command for GameBots2004 with specific name and starting
     * location.
     *
     * @return Initialize command for GameBots2004.
     */
    @Override
    public Initialize getInitializeCommand() {
        System.out.println("start " + startingLocation);
        // myName is null unless init ran first, as ControllerServer's pre-start hook arranges.
        return new Initialize().setName(myName).setLocation(startingLocation);
    }

    @Override
    public void botInitialized(GameInfo gameInfo, ConfigChange currentConfig, InitedMessage init) {
        // The manager needs the raycasting and move modules, so it is built here; setSteerings
        // dereferences it and would throw if called before this point.
        myManager = new SteeringManager(bot, raycasting, move);
        this.setSteerings(mySteerings);
    }

    @Override
    public void botSpawned(GameInfo gameInfo, ConfigChange config, InitedMessage init, Self self) {
        // shouldMove is false unless init ran, so a bot started without init stays still.
        if (shouldMove) {
            move.moveContinuos();
        }
    }

    @Override
    public void logic() throws PogamutException {
        if (shouldMove) {
            myManager.run();
        }
    }

    public void init(String botName, Location startingLocation, HashMap<SteeringType, SteeringProperties_2> mySteerings) {
        this.startingLocation = startingLocation;
        this.myName = botName;
        this.mySteerings = mySteerings;
        this.shouldMove = true;
    }

    public void setSteerings(HashMap<SteeringType, SteeringProperties_2> mySteerings) {
        this.mySteerings = mySteerings;

        // Active properties add their steering only if it is missing and then always overwrite its
        // settings; inactive ones remove an existing steering, so repeated calls with the same map
        // do not duplicate steerings.
        for (SteeringProperties_2 prop : mySteerings.values()) {
            System.out.println(prop.getType() + " " + prop.toString());
            if (prop.isActive()) {
                if (!myManager.hasSteering(prop.getType())) {
                    System.out.println("We add steering " + prop.getType());
                    myManager.addSteering(prop.getType());
                }
                if (prop.getType() == SteeringType.PATH_FOLLOWING) {
                    // The path is filled in before the properties reach the manager, so the
                    // steering receives them with a path set.
                    managePath((PathFollowingProperties) prop);
                }

                myManager.setSteeringProperties(prop.getType(), prop);
                System.out.println("We set new properties. " + prop.getType().toString());

            } else {
                if (myManager.hasSteering(prop.getType())) {
                    myManager.removeSteering(prop.getType());
                }
            }
        }
    }

    private void managePath(PathFollowingProperties prop) {
        // A path is planned only once, from the start location rather than the current position;
        // later calls keep the stored path future.
        if (prop.getPath() == null) {
            IPathFuture<ILocated> path = pathPlanner.computePath(startingLocation, prop.getTargetLocation());
            prop.setPath(path);
        }
    }

    public void pause() {
        // Velocity is read before stopMovement is called.
        myVelocity = bot.getVelocity().getVector3d();
        move.stopMovement();
        shouldMove = false;
    }

    public void playAgain() {
        System.out.println("New velocity " + myVelocity);
        myManager.moveTheBot(myVelocity, false);
        move.moveContinuos();

        // Set last, so logic resumes running the manager only after the stored velocity has been
        // sent again.
        shouldMove = true;
    }

}
