package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.unreal.agent.navigation.IUnrealPathExecutor;

/**
 * A {@link ITask task} that issues its bot to move to a location and
 * finishes once the bot is close enough (= its distance to the location is at most
 * {@link #destinationReachedDistance}).
 */
public class GoToTask extends AbstractTask<GoToTask.Stage> {

    /**
     * Are we reaching a navpoint in the vicinity of the target or moving to the target itself.
     */
    protected enum Stage {
        
        MOVE_TO_NAVPOINT,
        MOVE_TO_LOCATION,
        DONE        
    }

    
    /**
     * This is where bot is supposed to move.
     */
    protected Location destination;
    /**
     * As soon as the bot's distance to the destination is at most this
     * distance, we consider this task to finish successfully. [UT units]
     */
    protected double destinationReachedDistance;


    /**
     * Creates a new task that will issue given bot to move to a location.
     * @param bot
     * @param destination 
     * @param destinationReachedDistance see {@link #destinationReachedDistance}
     */
    public GoToTask(EmohawkVilleChefBot<?> bot, Location destination, double destinationReachedDistance) {
        // DONE is passed as the success stage and null as the failure stage; no stage below is a
        // failure, so this task finishes only by getting within destinationReachedDistance.
        super(bot, Stage.DONE, null);
        this.destination = destination;
        this.destinationReachedDistance = destinationReachedDistance;
    }


    /**
     * Get {@link #destination destination location}
     * @return 
     */
    public Location getDestination() {
        return destination;
    }


    /**
     * Get {@link #destinationReachedDistance near-destination distance}
     * @return 
     */
    public double getDestinationReachedDistance() {
        return destinationReachedDistance;
    }


    @Override
    public void abort() {
        super.abort();
        bot.getPathExecutor().stop();
        bot.getMove().stopMovement();
    }


    @Override
    protected void updateStage() {

        // Once DONE, the stage stays there even if the bot is later pushed away from the
        // destination.
        if (isFinalStage(stage)) return;

        if (bot.getInfo().getDistance(destination) <= destinationReachedDistance) {
            stage = Stage.DONE;
        } else {
            // Navpoints are compared by reference. When the bot and the destination share a
            // nearest navpoint, the bot walks straight there; otherwise it follows a path over the
            // navpoint graph first.
            if (bot.getNavigation().getNearestNavPoint(bot.getInfo()) != bot.getNavigation().getNearestNavPoint(destination)) {

                stage = Stage.MOVE_TO_NAVPOINT;
            } else {
                stage = Stage.MOVE_TO_LOCATION;
            }
        }
    }


    @Override
    protected void stageLogic() {
        switch (stage) {
            case DONE:
                if (bot.getPathExecutor().isExecuting()) {
                    bot.getPathExecutor().stop();
                }
                if (bot.getMove().isRunning()) {
                    bot.getMove().stopMovement();
                }
                break;

            case MOVE_TO_LOCATION:
                // The path executor is stopped so its steering does not compete with the direct
                // moveTo below.
                if (bot.getPathExecutor().isExecuting()) {
                    bot.getPathExecutor().stop();
                }

                // moveTo is issued again on every logic call while in this stage.
                bot.getMove().moveTo(destination);
                break;

            case MOVE_TO_NAVPOINT:
                IUnrealPathExecutor<ILocated> pEx = bot.getPathExecutor();
                // Reaching the target means standing at the destination's nearest navpoint, so the
                // rest of the way is a direct move.
                if (pEx.isTargetReached()) {
                    bot.getPathExecutor().stop();
                    bot.getMove().moveTo(destination);
                }
                else if (pEx.isStuck()) {
                    // When stuck, the bot heads back to its own nearest navpoint. The executor is
                    // stopped, so the next call plans a fresh path.
                    pEx.stop();
                    bot.getMove().moveTo(bot.getNavigation().getNearestNavPoint(bot.getInfo().getLocation()));
                }
                else {
                    // A path is planned only when none is running, so it is not recomputed on
                    // every call.
                    if (!pEx.isExecuting()) {
                        pEx.followPath(bot.getFwMap().computePath(
                                bot.getInfo().getNearestNavPoint(), bot.getNavigation().getNearestNavPoint(destination)));
                    }
                    // Checked only when assertions are enabled.
                    assert !pEx.isPathUnavailable();
                }
                break;

            default:
                throw new AssertionError();
        }
    }


    @Override
    public String getName() {
        return "GoTo(" + destination + ")";
    }


    /**
     * Distance from a location to its nearest navpoint.
     * @param location
     * @return the distance
     */
    protected double getNavPointProximity(Location location) {
        return bot.getNavigation().getNearestNavPoint(location).getLocation().getDistance(location);
    }

}
