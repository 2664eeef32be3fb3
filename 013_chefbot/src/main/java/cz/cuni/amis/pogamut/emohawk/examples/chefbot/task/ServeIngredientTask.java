/*
 * Serves an ingredient held inside carried cookware onto a given plate, one call at a time.
 * updateStage picks a stage from the world on each call. The task is done once the ingredient is
 * in no carried cookware; otherwise it collects a scoop, then a turner, then fails if the plate is
 * forgotten or stale, and else moves, searches or serves. stageLogic acts on that stage and drives
 * at most one subtask through the shared subTask field, keeping a typed reference alongside it.
 * Items are tracked by game object ID and looked up again on every call.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.DishwarePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.DishwarePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IDishwarePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IScoop;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ITurner;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookwareReplica;

public class ServeIngredientTask extends AbstractTask<ServeIngredientTask.Stage> {


    /**
     * updateStage checks the conditions for these stages in this order. DONE and FAILED are passed
     * to the superclass as the final stages.
     */
    protected enum Stage {

        COLLECT_SCOOP,
        COLLECT_TURNER,
        MOVE,
        SEARCH,
        SERVE,
        DONE,
        FAILED;
    }

    /**
     * If the bot has not seen the plate in at least this amount of time [seconds],
     * we assume the plate no longer exists in the game and fail this task.
     */
    protected double searchDuration;

    /**
     * The plate and the ingredient are kept as IDs rather than objects. They are resolved against
     * memory or the inventory on every call.
     */
    protected int dishwarePlateGameObjectId;

    protected int ingredientGameObjectId;

    /**
     * Typed handles on whatever subTask currently holds. clearSubTask nulls all three, so the next
     * stage builds a fresh subtask.
     */
    protected GoToTask goToTask;

    protected CollectTask collectScoopTask;
    protected CollectTask collectTurnerTask;


    /**
     * Constructor.
     * @param bot bot to execute the task
     * @param dishwarePlate dish to serve the ingredient on
     * @param ingredient ingredient to serve
     * @param searchDuration see {@link #searchDuration}
     */
    public ServeIngredientTask(EmohawkVilleChefBot<?> bot, IDishwarePlate dishwarePlate, IIngredient ingredient, double searchDuration) {
        super(bot, Stage.DONE, Stage.FAILED);
        this.searchDuration = searchDuration;
        this.dishwarePlateGameObjectId = dishwarePlate.getGameObjectId();
        this.ingredientGameObjectId = ingredient.getGameObjectId();
    }


    @Override
    protected void updateStage() {
        if (isFinalStage(stage)) return;

        // If the ingredient is in no carried cookware, the task counts as succeeded. This check
        // comes before the tool checks, so no tool is collected once the ingredient is gone.
        if (findIngredientInInventory() == null) {
            stage = Stage.DONE;
            return;
        }

        boolean anyScoopPresence = false;
        boolean anyTurnerPresence = false;
        // A single pass over the inventory records whether any scoop and any turner are held. The
        // scoop is then sought before the turner.
        for (IItemReplica item : bot.getPawn().readInventory()) {
            if (scoopPredicate.apply(item)) anyScoopPresence = true;
            if (turnerPredicate.apply(item)) anyTurnerPresence = true;
        }

        if (!anyScoopPresence) {
            stage = Stage.COLLECT_SCOOP;
            return;
        }

        if (!anyTurnerPresence) {
            stage = Stage.COLLECT_TURNER;
            return;
        }

        DishwarePlateMemorization plate = findPlateInMemory();

        // Fails when the plate was never memorized, or when its memorization is more than
        // searchDuration seconds older than the bot's time. For example, time 40.0, memorized at
        // 25.0 and searchDuration 10 give 15 > 10, so the stage is FAILED.
        if (plate == null || (bot.getInfo().getTime() - plate.getMemorizationEpochTime()) > searchDuration) {
            stage = Stage.FAILED;
            return;
        }
        bot.getObservationMemory().setImportance(plate, 16.0);

        // Close enough means strictly under 90% of the take-from-container range, the same
        // distance GoToTask is given in MOVE. With a range of 200, the bot must be nearer than
        // 180.
        if (bot.getInfo().getDistance(plate.getActorLocation())
                < bot.getActionRegistry().getTakeItemFromContainerAction().getRange() * 0.9) {
            // Serving needs the plate to be memorized in the current memory epoch. An older
            // memorization makes the bot turn toward where the plate was last seen.
            if (plate.getMemorizationEpochTime() == bot.getObservationMemory().getEpochTime()) {
                stage = Stage.SERVE;
            } else {
                stage = Stage.SEARCH;
            }
        } else {
            stage = Stage.MOVE;
        }
    }


    @Override
    protected void stageLogic() {
        switch (stage) {

            case COLLECT_SCOOP:
                clearIncorrectSubtask(collectScoopTask);
                // The subtask is built only when none is held, so the same CollectTask keeps
                // running across calls.
                if (subTask == null) {
                    collectScoopTask = new CollectTask(bot, scoopPredicate);
                    subTask = collectScoopTask;
                }
                subTask.logic();
                break;

            case COLLECT_TURNER:
                clearIncorrectSubtask(collectTurnerTask);
                if (subTask == null) {
                    collectTurnerTask = new CollectTask(bot, turnerPredicate);
                    subTask = collectTurnerTask;
                }
                subTask.logic();
                break;

            case MOVE:
                clearIncorrectSubtask(goToTask);
                if (subTask == null) {
                    // m is used without a null check. updateStage sets MOVE only after
                    // findPlateInMemory has returned a plate.
                    DishwarePlateMemorization m = findPlateInMemory();
                    goToTask = new GoToTask(bot, m.getActorLocation(),
                            bot.getActionRegistry().getTakeItemFromContainerAction().getRange() * 0.9);
                    subTask = goToTask;
                }
                subTask.logic();
                break;

            case SEARCH:
                clearSubTask();
                bot.getMove().turnTo(findPlateInMemory().getActorLocation());
                break;

            case SERVE: {
                clearSubTask();
                DishwarePlateMemorization m = findPlateInMemory();
                // The plate memorization is mapped back to its replica. The serve action takes
                // that replica together with the ingredient found in carried cookware.
                DishwarePlateReplica dish = (DishwarePlateReplica) bot.getObservationMemory().getPreimage(m);
                IIngredientReplica ingredient = findIngredientInInventory();
                bot.getActionRegistry().getServeFoodAction()
                        .request(bot.getPawn(), ingredient, dish, new ActionErrorPrinter("Serve " + ingredient.getDisplayName()));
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
        goToTask = null;
        collectScoopTask = null;
        collectTurnerTask = null;
    }


    @Override
    public String getName() {
        return "Serve";
    }


    /**
     * Looks only inside cookware in the inventory, not at loose items. Returns the first
     * ingredient with the stored ID, or null if there is none.
     */
    protected IIngredientReplica findIngredientInInventory() {
        for (IItemReplica item : bot.getPawn().readInventory()) {
            if (item instanceof ICookwareReplica) {
                ICookwareReplica cookware = (ICookwareReplica) item;

                for (IIngredientReplica ingredient : cookware.readIngredients()) {
                    if (ingredient.getGameObjectId() == ingredientGameObjectId) {
                        return ingredient;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Linear scan of all plate memorizations by game object ID. Returns null when the plate was
     * never memorized.
     */
    protected DishwarePlateMemorization findPlateInMemory() {
        for (DishwarePlateMemorization item : bot.getObservationMemory().getAllByMemorization(DishwarePlateMemorization.class)) {
            if (item.getGameObjectId() == dishwarePlateGameObjectId) {
                return item;
            }
        }

        return null;
    }


    /**
     * Matches any scoop. It is used both to check the inventory and as the target of the collect
     * subtask.
     */
    protected final Predicate<IItem> scoopPredicate = new Predicate<IItem>() {
        @Override
        public boolean apply(IItem input) {
            return input instanceof IScoop;
        }
    };


    protected final Predicate<IItem> turnerPredicate = new Predicate<IItem>() {
        @Override
        public boolean apply(IItem input) {
            return input instanceof ITurner;
        }
    };

}
