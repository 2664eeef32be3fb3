package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.StovePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware.ICookwareMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StovePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StoveReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;

/**
 * Ensure that the cookware on the given stove plate has a suitable temperature
 * and wait until the ingredients are cooked.
 */
public abstract class AbstractCookTask extends AbstractTask<AbstractCookTask.Stage> {
	
	
	
	protected double searchDuration;
	
	
	/**
	 * Only the id is kept, so each tick looks up the latest memorization of the plate rather than
	 * holding a stale object.
	 */
	protected int stovePlateGameObjectId;
	
	
	
	protected GoToTask goToTask;
	protected CollectTask collectToolTask;
	
	
	
	/**
	 * searchDuration is compared against bot time minus the plate's memorization time.
	 * Double.POSITIVE_INFINITY means the task never fails because the plate is out of sight.
	 */
	public AbstractCookTask(EmohawkVilleChefBot<?> bot, IStovePlate stovePlate, double searchDuration) {
		super(bot, Stage.DONE, Stage.FAILED);
		this.stovePlateGameObjectId = stovePlate.getGameObjectId();
		this.searchDuration = searchDuration;
	}
	
	
	
	protected abstract Predicate<IItem> getToolPredicate();
	
	protected abstract boolean isCooked(IIngredient ingredient);
	
	/**
	 * The bot approaches to half of this range. For example, a range of 200 means it must be
	 * within 100 of the plate.
	 */
	protected abstract float getCookingRange();
	
	
	protected abstract float getMinCookingTemperature();
	
	protected abstract float getMaxCookingTemperature();
	
	
	protected abstract void cookingLogic();
	
	protected abstract int getTargetStovePower();
	
	
	
	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return;
		}
		
		// Every later check reads the plate and its cookware, so a missing one must end the task
		// first.
		StovePlateMemorization stovePlate = findStovePlateInMemory();
		
		ICookwareMemorization<?> cookware = findCookwareInMemory();
		if (stovePlate == null || cookware == null) {
			// we haven't found the stove plate or cookware
			// we fail
			stage = Stage.FAILED;
			return;
		}
		
		if (bot.getInfo().getTime() - stovePlate.getMemorizationEpochTime() > searchDuration) {
			// we have not found the stove plate and cookware for a long time (searchDuration)
			// we have lost them
			// we fail
			stage = Stage.FAILED;
			return;
		}
		
		// An empty cookware counts as all cooked and ends the task with DONE.
		boolean allCooked = true;
		for (IIngredient ingredient : cookware.readIngredients()) {
			if (!isCooked(ingredient)) {
				allCooked = false;
			}
		}
		if (allCooked) {
			// the ingredients are cooked
			// we are done
			stage = Stage.DONE;
			return;
		}
		
		// The tool is checked before distance, so the bot fetches it before walking to the plate.
		boolean hasTool = false;
		for (IItem item : bot.getPawn().readInventory()) {
			if (getToolPredicate().apply(item)) {
				hasTool = true;
				break;
			}
		}
		if (hasTool == false) {
			// the tool is not possessed
			// we must collect the tool
			stage = Stage.COLLECT_TOOL;
			return;
		}
		
		// This uses the same half range as the GoToTask target in MOVE.
		if (bot.getInfo().getDistance(stovePlate.getActorLocation()) < getCookingRange() * 0.5) {
			// close enough to the stove plate
			
			if (stovePlate.getMemorizationEpochTime() != bot.getObservationMemory().getEpochTime()) {
				// do not see the stove plate now
				stage = Stage.SEARCH;
				return;
			}
			
			if (cookware.getTemperature() < getMinCookingTemperature()
					|| getMaxCookingTemperature() < cookware.getTemperature()) {
				//  the temperature is not in the required range
				
				if (stovePlate.getStove() != null) {
					// the stove plate is on a stove
					stage = Stage.SET_POWER;
				} else {
					// the stove plate is not on a stove
					stage = Stage.SEARCH;
				}
				return;
			}
			
			// cook the ingredient
			stage = Stage.COOK;
			return;
		}
		
		// too far from the stove plate
		// move to the stove plate
		stage = Stage.MOVE;
		return;
	}

	
	
	@Override
	protected void stageLogic() {
		switch (stage) {

			case COLLECT_TOOL:
				clearIncorrectSubtask(collectToolTask);
				if (subTask == null) {
					subTask = collectToolTask = new CollectTask(bot, getToolPredicate());
				}
				subTask.logic();
				break;
			
			case MOVE:
				clearIncorrectSubtask(goToTask);
				if (subTask == null) {
					// updateStage sets FAILED when the plate is absent from memory, so here the
					// lookup has found it.
					subTask = goToTask = new GoToTask(bot,
							findStovePlateInMemory().getActorLocation(),
							getCookingRange() * 0.5);
				}
				subTask.logic();
				break;
			
			case SEARCH:
				clearSubTask();
				bot.getMove().turnTo(findStovePlateInMemory().getActorLocation());
				break;
			
			case SET_POWER:
				clearSubTask();
				StovePlateReplica stovePlate = (StovePlateReplica)bot.getObservationMemory().getPreimage(
						findStovePlateInMemory());
				StoveReplica stove = stovePlate.getStove();
				// The plate's slot on the stove is found by reference among four slots. Power is
				// requested only when it differs, so later ticks do not repeat the request.
				for (int i = 0; i < 4; ++i) {
					if (stove.getPlate(i) == stovePlate
						&& stove.getPower(i) != getTargetStovePower()) {
						bot.getActionRegistry().getSetStovePowerAction().request(
								bot.getPawn(),
								stove, i, getTargetStovePower(),
								new ActionErrorPrinter("Set stove power"));
					}
				}
				break;
				
			case COOK:
				clearSubTask();
				cookingLogic();
				break;
			
			case DONE:
				// nop
				clearSubTask();
				break;
				
			case FAILED:
				// nop
				clearSubTask();
				break;
			}
	}
	
	
	
	/**
	 * The typed subtask references are cleared together with subTask, so they never point to a
	 * discarded subtask.
	 */
	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		goToTask = null;
		collectToolTask = null;
	}
	
	
	
	/**
	 * The first item on the plate is taken as the cookware, and the cast assumes the plate holds
	 * only cookware. Returns null when the plate is unknown or empty.
	 */
	protected ICookwareMemorization<?> findCookwareInMemory() {
		StovePlateMemorization stovePlate = findStovePlateInMemory();
		if (stovePlate == null || stovePlate.readInventory().isEmpty()) {
			return null;
		}
		return (ICookwareMemorization<?>) stovePlate.readInventory().iterator().next();
	}
	
	
	
	/**
	 * Linear scan by game object id. Returns null when the plate is not in memory.
	 */
	protected StovePlateMemorization findStovePlateInMemory() {
		for (StovePlateMemorization stovePlate : bot.getObservationMemory().getAllByMemorization(StovePlateMemorization.class)) {
			if (stovePlate.getGameObjectId() == stovePlateGameObjectId) {
				return stovePlate;
			}
		}
		return null;
	}
	
	
	
	protected static enum Stage {
		
		/**
		 * Pick up the tool.
		 */
		COLLECT_TOOL,
		
		/**
		 * Move so that StovePlateMemorization is in range.
		 */
		MOVE,
		
		/**
		 * Turn to StovePlateMemorization to see it.
		 */
		SEARCH,
		
		/**
		 * Set the stove power.
		 */
		SET_POWER,
		
		/**
		 * Cook the ingredient(s).
		 */
		COOK,
		
		
		
		/**
		 * The ingredient has been cooked.
		 */
		DONE,
		
		/**
		 * We have not found the stove plate or the cookware in memory.
		 * Or the stove plate has not been visible for searchDuration.
		 */
		FAILED;
	
	}
	
}
