package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;

/**
 * A {@link ITask task} that issues its bot to move to and pick up
 * a given item (alias {@link IItemReplica}).
 * It fails if the item has not been seen for longer than {@link #searchDuration}.
 */
public class PickUpTask extends AbstractTask<PickUpTask.Stage> {


    protected enum Stage {

        MOVE,
        SEARCH,
        PICK,
        DONE,
        FAILED;
    }

    /**
     * If the bot has not seen the item in at least this amount of time [seconds],
     * we assume the item no longer exists in the game and fail this task.
     */
    protected double searchDuration;

    /**
     * Game object ID of the item to pick up.
     */
    protected int itemGameObjectId;

    protected GoToTask goToTask;

    /**
     * Constructor.
     * @param bot bot to execute the task
     * @param item item to pick up
     * @param searchDuration see {@link #searchDuration}
     */
    public PickUpTask(EmohawkVilleChefBot<?> bot, IItem item, double searchDuration) {
        // DONE is the success stage and FAILED the failure stage.
        super(bot, Stage.DONE, Stage.FAILED);
        this.searchDuration = searchDuration;
        // Only the id is kept. The item is looked up again in memory and inventory on every
        // update.
        this.itemGameObjectId = item.getGameObjectId();
    }

    @Override
    protected void updateStage() {
        if (isFinalStage(stage)) return;

        // Possession is checked first, so the task succeeds even if the item has since left
        // observation memory.
        if (isPossessed()) {
            stage = Stage.DONE;
            return;
        }

        IItemMemorization<?> item = findItemInMemory();

        // Fails when the item is unknown or was last seen more than searchDuration seconds ago.
        // For example, with searchDuration 5, last seen at time 10 and current time 15.5, the task
        // fails.
        if (item == null || (bot.getInfo().getTime() - item.getMemorizationEpochTime()) > searchDuration) {
            stage = Stage.FAILED;
            return;
        }
        bot.getObservationMemory().setImportance(item, 16.0);

        // The 0.9 margin, e.g. 90 for a range of 100, makes the bot stand well inside pick-up
        // range. GoToTask below uses the same radius, so MOVE ends where PICK or SEARCH can start.
        if (bot.getInfo().getDistance(item.getActorLocation())
                < bot.getActionRegistry().getPickUpItemAction().getRange() * 0.9) {
            // A memorization time equal to the current epoch means the item is seen right now.
            // Otherwise the bot turns toward the last known spot to see it again.
            if (item.getMemorizationEpochTime() == bot.getObservationMemory().getEpochTime()) {
                stage = Stage.PICK;
            } else {
                stage = Stage.SEARCH;
            }
            return;
        } else {
            stage = Stage.MOVE;
            return;
        }
    }

    @Override
    protected void stageLogic() {
        switch (stage) {
            case MOVE:
                clearIncorrectSubtask(goToTask);
                if (subTask == null) {
                    // MOVE is set only after findItemInMemory returned an item, so m is expected
                    // to be non-null here.
                    IItemMemorization<?> m = findItemInMemory();
                    // The destination is fixed when the subtask is created. If the item moves, the
                    // old location is kept until the subtask is replaced.
                    goToTask = new GoToTask(bot, m.getActorLocation(),
                            bot.getActionRegistry().getPickUpItemAction().getRange() * 0.9);
                    subTask = goToTask;
                }
                subTask.logic();
                break;

            case SEARCH:
                clearSubTask();
                bot.getMove().turnTo(findItemInMemory().getActorLocation());
                break;

            case PICK: {
                clearSubTask();
                IItemMemorization<?> m = findItemInMemory();
                IItemReplica item = (IItemReplica) bot.getObservationMemory().getPreimage(m);
                // The request is sent again on every logic call while the stage stays PICK.
                bot.getActionRegistry().getPickUpItemAction().request(bot.getPawn(), item, new ActionErrorPrinter("Pick up " + item.getDisplayName()));
                break;
            }

            case DONE:
            case FAILED:
                clearSubTask();
                break;

            default:
                throw new AssertionError("Unexpected stage: " + stage);
        }
    }

    @Override
    protected void clearSubTask() {
        super.clearSubTask();
        // The typed reference is reset together with subTask, so a stale GoToTask is never reused.
        goToTask = null;
    }

    protected boolean isPossessed() {
        for (IItemReplica item : bot.getPawn().readInventory()) {
            if (item.getGameObjectId() == itemGameObjectId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getName() {
        return "Pick up";
    }

    protected IItemMemorization<?> findItemInMemory() {
        for (IItemMemorization<?> item : bot.getObservationMemory().getAllByMemorization(IItemMemorization.class)) {
            if (item.getGameObjectId() == itemGameObjectId) {
                return item;
            }
        }

        return null;
    }
}
