package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;
import com.google.common.base.Suppliers;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ISubstanceItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.StovePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware.ICookwareMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookwareReplica;

import java.util.ArrayList;
import java.util.List;

/**
 * Task for acquiring cooked ingredient of given class and volume. It collects
 * a compatible cookware, places it on a free stove plate in the bot's
 * kitchen, fills it with cooking liquid, adds the ingredient, cooks it and
 * finally collects the finished cookware.
 */
public abstract class AbstractAcquireCookedIngredientTask extends AbstractTask<AbstractAcquireCookedIngredientTask.Stage> {

    /*
     * Tuning constants.
     */

    /**
     * Maximum volume of ingredient we want.
     */
    public static final double MAX_GOAL_VOLUME = 1.0;


    /*
     * Arguments.
     */

    /**
     * Class of ingredient we want to acquire.
     */
    protected Class<? extends IIngredient> ingredientClass;

    /**
     * Volume of ingredient we want to acquire.
     */
    protected double goalVolume;


    /*
     * For sublasses.
     */

    /**
     * Return true if passed cookware can be used for this cooking task.
     * 
     * @param cookware
     * @return
     */
    protected abstract boolean isCompatibleCookware(ICookware cookware);
    
    /**
     * Get predicate returning true when passed item is a cooking liquid source
     * usable for this cooking task. Must return false for null and/or not work
     * with null.
     * 
     * @return
     */
    protected abstract Predicate<IItem> getCookingLiquidPredicate();

    /**
     * Get minimum volume the liquid must have to cook something successfully.
     * 
     * @return Float.NEGATIVE_INFINITY if there is no minimum.
     */
    protected abstract float getMinCookingLiquidVolume();

    /**
     * Get maximum volume the liquid can have. Cookwares having more are marked
     * as internally inappropriate.
     * 
     * @return Float.POSITIVE_INFINITY if there is no maximum.
     */
    protected abstract float getMaxCookingLiquidVolume();

    /**
     * Return true if passed ingredient is cooked and finished.
     * 
     * @param ingredient
     * @return
     */
    protected abstract boolean isCooked(IIngredient ingredient);

    /**
     * Create the task that cooks the ingredient in the cookware currently
     * placed on a stove.
     * 
     * @return
     */
    protected abstract ITask makeCookTask();


    /*
     * Subtasks.
     */

    protected CollectTask collectCookwareTask = null;

    protected SearchTask searchTask = null;

    protected StoreInContainerTask placeCookwareTask = null;

    protected CollectTask collectCookingLiquidTask = null;

    protected StoreInContainerTask addCookingLiquidTask = null;

    protected ITask acquireIngredientTask = null;

    protected StoreInContainerTask addIngredientTask = null;

    protected CollectTask collectToolTask = null;

    protected CollectTask collectFinishedTask = null;

    protected ITask cookTask = null;


    /**
     * Create abstract AbstractAcquireCookedIngredientTask that tries to acquire
     * given amount of ingredient in cookedness. Abstract methods must be
     * implemented for particular parametrisations (various stoves, pots, frying
     * pans, and so on).
     * 
     * @param bot
     *            Bot controller (current one).
     * @param ingredientClass
     *            Class of desired ingredient (chicken breast, bacon).
     * @param goalVolume
     *            Volume of ingredient (measured correctly) we need to
     *            successfully cook.
     */
    public AbstractAcquireCookedIngredientTask(EmohawkVilleChefBot<?> bot, Class<? extends IIngredient> ingredientClass, double goalVolume) {
        // Subtasks are chosen by the stage fields below, not passed in from outside.
        super(bot, Stage.DONE, null);
        this.ingredientClass = ingredientClass;
        this.goalVolume = goalVolume;
        // This assertion runs only with assertions enabled. Otherwise a goalVolume above
        // MAX_GOAL_VOLUME is accepted silently.
        assert (goalVolume <= MAX_GOAL_VOLUME);
    }

    public Class<? extends IIngredient> getIngredientClass() {
        return ingredientClass;
    }

    /*
     * Stages.
     */

    protected static enum Stage {
        /**
         * Constants follow the cooking sequence. updateStage decides the stage each tick from
         * observed cookware, not by stepping through this order.
         */
        COLLECT_COOKWARE, SEARCH_STOVE, PLACE_COOKWARE, COLLECT_COOKING_LIQUID, SPLIT_COOKING_LIQUID, ADD_COOKING_LIQUID, ACQUIRE_INGREDIENT, ADD_INGREDIENT, COOK, COLLECT_FINISHED, DONE;
    }

    @Override
    protected void updateStage() {
        // Once the final stage is reached, the stage is never re-evaluated, even if the cookware
        // is later lost.
        if (isFinalStage(stage)) {
            return;
        }
        // States are checked from the most advanced back to the least, so work already done is
        // never repeated. For example, a finished pot on a stove wins over an empty placed one.
        ICookwareMemorization<?> cookware;
        cookware = findCookwareInMemory(CookwareState.POSSESED_FINISHED);
        if (cookware != null) {
            /*
             * We posses some finished cookware, no need to do anything more.
             */
            stage = Stage.DONE;
            return;
        }
        cookware = findCookwareInMemory(CookwareState.FINISHED);
        if (cookware != null) {
            if (cookware.getOwnerPossessor() == null) {
                // A finished cookware nobody holds is marked important, so memory keeps it while
                // the bot walks over to collect it.
                bot.getObservationMemory().setImportance(cookware, 16.0);
            }
            stage = Stage.COLLECT_FINISHED;
            return;
        }
        cookware = findCookwareInMemory(CookwareState.PLACED_READY);
        if (cookware != null) {
            /*
             * Got a prepared cookware, ready to cook.
             */
            stage = Stage.COOK;
            return;
        }
        cookware = findCookwareInMemory(CookwareState.PLACED_WITH_LIQUID);
        if (cookware != null) {
            /*
             * Got cooking liquid, continue to add ingredient.
             */

            if (findIngredientInInventory() != null) {
                stage = Stage.ADD_INGREDIENT;
            } else {
                stage = Stage.ACQUIRE_INGREDIENT;
            }
            return;
        }
        cookware = findCookwareInMemory(CookwareState.PLACED);
        if (cookware != null) {
            /*
             * Placed but without enough cooking liquid, we need to take care
             * of the liquid.
             */

            CookwareInfo cookwareInfo = inspectCookware(cookware);
            // The source must hold strictly less than the room left below the maximum. With a
            // maximum of 3 and 1 already inside, only a source under 2 qualifies. With an infinite
            // maximum, any source qualifies and splitting is never needed.
            if (findCookingLiquidInInventory(getMaxCookingLiquidVolume() - cookwareInfo.cookingLiquidVolume) != null) {
                /*
                 * There is an available cooking liquid source.
                 */
                stage = Stage.ADD_COOKING_LIQUID;
                return;
            } else if (findCookingLiquidInInventory(Float.POSITIVE_INFINITY) != null) {
                /*
                 * Some source is present, but holds too much liquid.
                 */
                stage = Stage.SPLIT_COOKING_LIQUID;
            } else {
                /*
                 * No cooking liquid source found in inventory.
                 */
                stage = Stage.COLLECT_COOKING_LIQUID;
            }
            return;
        } else {
            cookware = findCookwareInMemory(CookwareState.POSSESED);
            if (cookware != null) {
                /*
                 * Have a free cookware in inventory. Place it on a free stove
                 * plate within our kitchen.
                 */
                StovePlateMemorization stovePlate = findFreeStovePlateInMemory();
                if (stovePlate != null) {
                    /*
                     * Such stove in our kitchen found. Go place the cookware on
                     * it.
                     */
                    bot.getObservationMemory().setImportance(stovePlate, 16.0);
                    stage = Stage.PLACE_COOKWARE;
                } else {
                    /*
                     * No appropriate stove in our area found. Search for one.
                     */
                    stage = Stage.SEARCH_STOVE;
                }
                return;
            } else {
                /*
                 * Collect appropriate cookware to inventory.
                 */
                stage = Stage.COLLECT_COOKWARE;
                return;
            }
        }
    }

    @Override
    protected void stageLogic() {

        switch (stage) {

        case COLLECT_COOKWARE:

            // A subtask is created only while subTask is null, so the same instance keeps running
            // across ticks for as long as this stage lasts.
            clearIncorrectSubtask(collectCookwareTask);

            if (subTask == null) {
                subTask = collectCookwareTask = new CollectTask(bot, freeCookwarePredicate);
            }

            subTask.logic();
            break;

        case SEARCH_STOVE:

            clearIncorrectSubtask(searchTask);

            if (subTask == null) {
                // Walks the kitchen's nav points so stove plates get observed. updateStage leaves
                // this stage once a free plate appears in memory.
                subTask = searchTask = new SearchTask(bot, bot.getKitchen().getNavPoints(), Suppliers.ofInstance(false));
            }

            subTask.logic();
            break;

        case PLACE_COOKWARE:

            clearIncorrectSubtask(placeCookwareTask);

            if (subTask == null) {
                StovePlateMemorization stovePlate = findFreeStovePlateInMemory();
                // The cookware is placed on a free plate found anew here, not necessarily the one
                // marked important in updateStage.
                subTask = placeCookwareTask = new StoreInContainerTask(bot, stovePlate, findCookwareInMemory(CookwareState.POSSESED), Double.POSITIVE_INFINITY);
            }

            subTask.logic();
            break;

        case COLLECT_COOKING_LIQUID:

            clearIncorrectSubtask(collectCookingLiquidTask);

            if (subTask == null) {
                subTask = collectCookingLiquidTask = new CollectTask(bot, getCookingLiquidPredicate());
            }

            subTask.logic();
            break;

        case SPLIT_COOKING_LIQUID: {

            // Splitting is a single direct action with no subtask. It is requested again on every
            // tick that stays in this stage.
            clearSubTask();
            ISubstanceItemReplica cookingLiquid = findCookingLiquidInInventory(Float.POSITIVE_INFINITY);
            ICookware cookware = findCookwareInMemory(CookwareState.PLACED);
            CookwareInfo cookwareInfo = inspectCookware(cookware);
            // Aims the cookware at the midpoint between the minimum and maximum liquid volume.
            // With a minimum of 2, a maximum of 4 and 1 already inside, 2 units are split off.
            float splitVolume = (getMinCookingLiquidVolume() + getMaxCookingLiquidVolume()) / 2 - cookwareInfo.cookingLiquidVolume;
            bot.getActionRegistry().getSplitItemAction()
                    .requestSplitSubstance(bot.getPawn(), cookingLiquid, splitVolume, new ActionErrorPrinter("Split cooking liquid"));
            break;
        }

        case ADD_COOKING_LIQUID:

            clearIncorrectSubtask(addCookingLiquidTask);

            if (subTask == null) {
                ICookwareMemorization<?> cookware = findCookwareInMemory(CookwareState.PLACED);
                // Uses the same volume bound as updateStage, so the source chosen is one that
                // passed the check that selected this stage.
                ISubstanceItemReplica cookingLiquid = findCookingLiquidInInventory(getMaxCookingLiquidVolume()
                        - inspectCookware(findCookwareInMemory(CookwareState.PLACED)).cookingLiquidVolume);
                subTask = addCookingLiquidTask = new StoreInContainerTask(bot, cookware, cookingLiquid, Double.POSITIVE_INFINITY);
            }

            subTask.logic();
            break;

        case ACQUIRE_INGREDIENT:

            clearIncorrectSubtask(acquireIngredientTask);

            if (subTask == null) {
                // Ingredients with a piece item type are acquired one piece at a time. All others
                // are collected by class.
                PieceItemType pieceItemType = PieceItemType.classToType(ingredientClass);
                if (pieceItemType != null) {
                    acquireIngredientTask = new AcquirePieceItem(bot, pieceItemType, 1);
                } else {
                    acquireIngredientTask = new CollectTask(bot, ingredientPredicate);
                }
                subTask = acquireIngredientTask;
            }

            subTask.logic();
            break;

        case ADD_INGREDIENT:

            clearIncorrectSubtask(addIngredientTask);

            if (subTask == null) {
                ICookwareMemorization<?> cookware = findCookwareInMemory(CookwareState.PLACED_WITH_LIQUID);
                subTask = addIngredientTask = new StoreInContainerTask(bot, cookware, findIngredientInInventory(), Double.POSITIVE_INFINITY);
            }

            subTask.logic();
            break;

        case COOK:

            clearIncorrectSubtask(cookTask);

            if (subTask == null) {
                subTask = cookTask = makeCookTask();
            }

            subTask.logic();
            break;

        case COLLECT_FINISHED:

            clearIncorrectSubtask(collectFinishedTask);

            if (subTask == null) {
                // Matches compatible cookware in the FINISHED state wherever it is, because the
                // state check itself ignores location.
                subTask = collectFinishedTask = new CollectTask(bot, new Predicate<IItem>() {
                    @Override
                    public boolean apply(IItem item) {
                        if (item instanceof ICookware) {
                            ICookware cookware = (ICookware) item;
                            return isCompatibleCookware(cookware) 
                                    && checkCookwareInternalState(cookware,
                                CookwareState.FINISHED);
                        }
                        return false;
                    }
                });
            }

            subTask.logic();
            break;

        case DONE:

            // Reaching DONE releases any subtask still held.
            clearSubTask();
            break;
        }
    }

    /**
     * Resets the per-stage references along with subTask, so none of them points at a dropped
     * task.
     */
    @Override
    protected void clearSubTask() {
        super.clearSubTask();

        collectCookwareTask = null;
        searchTask = null;
        placeCookwareTask = null;
        collectCookingLiquidTask = null;
        addCookingLiquidTask = null;
        acquireIngredientTask = null;
        addIngredientTask = null;
        collectToolTask = null;
        collectFinishedTask = null;
        cookTask = null;
    }

    /*
     * Observation memory.
     */

    /**
     * Find in bot's observation memory an empty stove plate that is detected to
     * be in bot's kitchen.
     * 
     * @return Such stove plate or null if none found.
     */
    protected StovePlateMemorization findFreeStovePlateInMemory() {
        for (StovePlateMemorization stovePlate : bot.getObservationMemory().getAllByMemorization(StovePlateMemorization.class)) {
            // Returns the first empty plate inside the kitchen, in memory order.
            if (stovePlate.readInventory().isEmpty() && bot.getKitchen().isWithin(stovePlate.getActorLocation())) {
                return stovePlate;
            }
        }
        return null;
    }

    /*
     * Inventory.
     */

    /**
     * Return first available ingredient of passed class in bot's inventory, or
     * null if none.
     * 
     * @return
     */
    protected IIngredient findIngredientInInventory() {
        for (IItemReplica item : bot.getPawn().readInventory()) {
            // Returns the first instance in inventory order. Further pieces of the same class are
            // ignored.
            if (ingredientClass.isInstance(item)) {
                return (IIngredient) item;
            }
        }
        return null;
    }

    /**
     * Return first cooking liquid source item satisfying cooking liquid
     * predicate available in bot's inventory holding less than passed volume.
     * 
     * @param maxVolume
     *            Maximum volume allowed for desired source.
     * @return The source or null if none found.
     */
    protected ISubstanceItemReplica findCookingLiquidInInventory(float maxVolume) {
        for (IItemReplica item : bot.getPawn().readInventory()) {
            if (getCookingLiquidPredicate().apply(item)) {
                ISubstanceItemReplica cookingLiquid = (ISubstanceItemReplica) item;
                // The comparison is strict, so a source holding exactly maxVolume is rejected.
                if (cookingLiquid.getAmount() < maxVolume) {
                    /*
                     * Liquid source found.
                     */
                    return cookingLiquid;
                }
            }
        }
        /*
         * No desired liquid source found.
         */
        return null;
    }

    /**
     * Find in bot's observation memory a compatible cookware in required
     * state.
     * 
     * Being in required state means depending on state required (every state
     * also requires no contaminants and cooking liquid volume lesser or equal
     * to getMaxCookingLiquidVolume()):
     * <ul>
     * <li>FREE: located within bot's kitchen.</li>
     * <li>POSSESED: possessed by bot.</li>
     * <li>POSSESED_FINISHED: possessed by bot, contains at least goalVolume
     * volume of cooked food.</li>
     * <li>PLACED: placed on a stove in bot's kitchen.</li>
     * <li>PLACED_WITH_LIQUID: placed on a stove with cooking liquid volume
     * satisfying getMinCookingLiquidVolume() &le; cookingLiquidVolume &le;
     * getMaxCookingLiquidVolume(), with or without ingredient, but not with
     * something else along.</li>
     * <li>PLACED_READY: placed on a stove according to the previous, with more
     * than goalVolume of ingredients in it.</li>
     * <li>FINISHED: placed and with at least goalVolume of cooked ingredient
     * and nothing more.</li>
     * </ul>
     * 
     * Note that the order in which we inspect for states is backwards-order to
     * the state itself.
     * 
     * @param requiredState
     * @return Desired cookware or null if none found.
     */

    @SuppressWarnings("unchecked")
    protected ICookwareMemorization<?> findCookwareInMemory(CookwareState requiredState) {

        /* Construct candidates according to the state. */

        List<ICookwareMemorization<?>> candidates = new ArrayList<ICookwareMemorization<?>>();

        // Candidates are gathered by location only. Compatibility and contents are checked
        // afterwards.
        switch (requiredState) {
        /* Based on placement fetching of candidates. */
        case FREE:
            /* Fetch any cookware within bot's kitchen. */
            for (ICookwareMemorization<?> cookware : bot.getObservationMemory().getAllByMemorization(ICookwareMemorization.class)) {
                if (bot.getKitchen().isWithin(cookware.getActorLocation())) {
                    candidates.add(cookware);
                }
            }
            break;
        case POSSESED:
        case POSSESED_FINISHED:
            /* Fetch from bot's inventory. */
            for (IItemReplica item : bot.getPawn().readInventory()) {
                if (item instanceof ICookwareReplica) {
                    // The inventory replica is mapped to its memorization, so contents are judged
                    // from memory, just as for the other states.
                    candidates.add((ICookwareMemorization)bot.getObservationMemory().getMemorization(item));
                }
            }
            break;
        case PLACED:
        case PLACED_WITH_LIQUID:
        case PLACED_READY:
        case FINISHED:
            /* Fetch from bot's kitchen's stoves. */
            for (StovePlateMemorization stovePlate : bot.getObservationMemory().getAllByMemorization(StovePlateMemorization.class)) {
                if (!bot.getKitchen().isWithin(stovePlate.getActorLocation())) {
                    continue;
                }
                for (IItemMemorization<?> item : stovePlate.readInventory()) {
                    if (item instanceof ICookwareMemorization) {
                        candidates.add((ICookwareMemorization) item);
                    }
                }
            }
        }

        // The first candidate that passes wins. Later candidates are never compared against it.
        for (ICookwareMemorization<?> cookware : candidates) {
            if (isCompatibleCookware(cookware) && checkCookwareInternalState(cookware, requiredState)) {
                return cookware;
            }
        }

        return null;
    }

    /**
     * Check, whether passed cookware of correct type is in required state. For
     * a description of various valid states the cookware can be in, see
     * findCookwareInMemory.
     * 
     * @param cookware
     * @param requiredState
     * @return
     */
    protected boolean checkCookwareInternalState(ICookware cookware, CookwareState requiredState) {
        CookwareInfo cookwareInfo = inspectCookware(cookware);
        // Contaminants or too much liquid disqualify the cookware for every state.
        if (cookwareInfo.hasContaminants || getMaxCookingLiquidVolume() < cookwareInfo.cookingLiquidVolume) {
            return false;
        }
        switch (requiredState) {
        case FREE:
        case POSSESED:
        case PLACED:
            return true;
        case POSSESED_FINISHED:
        case FINISHED:
            // A cooked volume equal to goalVolume is enough. For example, a goal of 0.14 is met by
            // exactly 0.14 cooked.
            return cookwareInfo.cookedIngredientVolume >= goalVolume;
        case PLACED_WITH_LIQUID:
            return getMinCookingLiquidVolume() <= cookwareInfo.cookingLiquidVolume;
        case PLACED_READY:
            // Ingredient volume must exceed goalVolume strictly. For example, a goal of 0.2 with
            // exactly 0.2 raw inside is not ready.
            return getMinCookingLiquidVolume() <= cookwareInfo.cookingLiquidVolume && goalVolume < cookwareInfo.ingredientVolume;
        }
        // Reached only if a CookwareState constant has no case above.
        throw new AssertionError("Unexpected state " + requiredState + ".");
    }

    /**
     * States in which cookware can be. See findCookwareInMemory for detailed
     * description.
     */
    protected static enum CookwareState {
        FREE, POSSESED, PLACED, PLACED_WITH_LIQUID, PLACED_READY, FINISHED, POSSESED_FINISHED
    }

    /*
     * Cookware.
     */

    /**
     * Internal matter-related info about this cookware.
     */
    protected class CookwareInfo {

        /**
         * Volume of cooking liquid we are sure is inside (measured correctly).
         */
        public float cookingLiquidVolume = 0;

        /**
         * Volume of ingredient we are sure is inside (measured correctly).
         */
        public float ingredientVolume = 0;

        /**
         * Volume of cooked ingredient we are sure is inside.
         */
        public float cookedIngredientVolume = 0;

        /**
         * True if cookware contains any contamination ingredients besides
         * liquid and desired ingredients.
         */
        public boolean hasContaminants = false;
    }

    /**
     * Inspect passed cookware inventory for detecting whether it contains
     * anything that is not either cooking liquid or a desired ingredient.
     * 
     * @param cookware
     * @return
     */
    protected CookwareInfo inspectCookware(ICookware cookware) {
        CookwareInfo retval = new CookwareInfo();
        // The liquid predicate is tested first, so an item that matches both it and
        // ingredientClass counts as liquid. Everything that matches neither counts as
        // contamination.
        for (IIngredient ingredient : cookware.readIngredients()) {
            if (getCookingLiquidPredicate().apply(ingredient)) {
                retval.cookingLiquidVolume += ingredient.getVolume();
            } else if (ingredientClass.isInstance(ingredient)) {
                retval.ingredientVolume += ingredient.getVolume();
                if (isCooked(ingredient)) {
                    retval.cookedIngredientVolume += ingredient.getVolume();
                }
            } else {
                retval.hasContaminants = true;
            }
        }
        return retval;
    }

    /*
     * Predicates.
     */

    /**
     * Predicate evaluating to true on desired ingredient.
     */
    protected final Predicate<IItem> ingredientPredicate = new Predicate<IItem>() {
        @Override
        public boolean apply(IItem item) {
            // isInstance is false for null, so a null item never matches.
            return ingredientClass.isInstance(item);
        }
    };

    /**
     * Predicate evaluating to true to free cookware of good type that can gather
     * our ingredient.
     */
    protected final Predicate<IItem> freeCookwarePredicate = new Predicate<IItem>() {
        @Override
        public boolean apply(IItem item) {
            if (item instanceof ICookware) {
                ICookware cookware = (ICookware) item;
                // FREE adds no location test here, so collection accepts any compatible,
                // uncontaminated cookware that is not overfilled, wherever it lies.
                return isCompatibleCookware(cookware)
                        && checkCookwareInternalState(cookware, CookwareState.FREE);
            } else {
                return false;
            }
        }
    };
}
