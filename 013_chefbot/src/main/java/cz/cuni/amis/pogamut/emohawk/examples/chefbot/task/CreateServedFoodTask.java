/*
 * Fills a plate in the kitchen with a list of ingredient orders, each giving an ingredient class,
 * a required state (plain, boiled or fried) and a volume. Orders are added by chaining
 * orderIngredient. updateStage picks the best known plate, ending the task once every order is
 * fully covered on it. Otherwise it takes the first unfinished order and looks for a matching
 * ingredient in the pawn's inventory: with one in hand it finds a plate or serves onto it, and
 * without one it creates the ingredient. stageLogic builds the subtask for the stage and rebuilds
 * it when the order or target plate changes. The task has no failure stage.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.DishwarePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IBoilableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IFriableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookwareReplica;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateServedFoodTask extends AbstractTask<CreateServedFoodTask.Stage> {

	public CreateServedFoodTask(EmohawkVilleChefBot<?> bot) {
		super(bot, Stage.DONE, null);// cannot fail
	}

	@Override
	public String getName() {
		return "Create served food";
	}

	/**
	 * List order sets priority: findOrderToServe takes the first unfinished order, and
	 * computeProgress gives each ingredient to the earliest matching order. At least one order is
	 * needed, because findOrderToServe falls back to orders.get(0).
	 */
	protected List<IngredientOrder> orders = new ArrayList<IngredientOrder>();

	/**
	 * In volume recode it won't be in "full" units but float units, so the
	 * volume is "how much".
	 * 
	 * @param ingredientClass
	 * @param state
	 * @param volume
	 * @return
	 */
	public CreateServedFoodTask orderIngredient(
			Class<? extends IIngredient> ingredientClass,
			IngredientState state, float volume) {
		// Returns this so orders can be chained, e.g. orderIngredient(a, BOILED,
		// 1).orderIngredient(b, PLAIN, 0.5f).
		IngredientOrder order = new IngredientOrder();
		order.ingredientClass = ingredientClass;
		order.state = state;
		order.volume = volume;
		orders.add(order);
		return this;
	}

	public enum IngredientState {
		PLAIN, BOILED, FRIED
	}

	protected ITask acquireOrderIngredientTask;
	protected ITask serveIngredientTask;
	protected ITask findPlateTask;
	/**
	 * Order for which the current subtask was built. It is compared by identity with
	 * findOrderToServe to detect that a different order must now be served.
	 */
	protected IngredientOrder currentTaskOrder;
	/**
	 * Plate the serve subtask was built for; compared by game object id with the current best
	 * plate.
	 */
	protected DishwarePlateMemorization servedPlate;

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return; // cannot update
		}
		// --------------------------------------------------
		// checking whether task is done
		// --------------------------------------------------
		DishwarePlateMemorization dishwarePlate = findDishwarePlateInMemory();
		// Each order contributes at most 1 to the rating, so reaching orders.size() means every
		// order is covered. With volumes 1 and 0.5 and plate amounts 1 and 0.25, the rating is 1 +
		// 0.5 = 1.5, which is below 2.
		if (dishwarePlate != null
				&& computeProgressRating(computeProgress(dishwarePlate
						.readIngredients())) >= orders.size()) {
			stage = Stage.DONE;
			return;
		}
		// --------------------------------------------------
		// detecting progress
		// --------------------------------------------------
		IngredientOrder orderToServe = findOrderToServe();
		IItem ingredient = findIngredientInInventory(orderToServe);
		// An ingredient is in hand but no kitchen plate is known to put it on.
		if (ingredient != null && dishwarePlate == null) {
			// no plate of the kitchen in memory to serve on
			stage = Stage.FIND_PLATE;
		} else if (ingredient != null) {
			stage = Stage.SERVE_INGREDIENT;
		} else {
			stage = Stage.CREATE_INGREDIENT;
		}
	}

	@Override
	protected void stageLogic() {
		switch (stage) {
		case CREATE_INGREDIENT:
			// The second argument forces a restart when the order to serve has changed since the
			// subtask was built.
			clearIncorrectSubtask(acquireOrderIngredientTask,
					currentTaskOrder != findOrderToServe());
			if (subTask == null) {
				currentTaskOrder = findOrderToServe();
				switch (currentTaskOrder.state) {
				case BOILED:
					acquireOrderIngredientTask = new AcquireBoiledIngredientTask(
							bot, currentTaskOrder.getBoilableIngredientClass(),
							currentTaskOrder.volume);
					break;
				case FRIED:
					acquireOrderIngredientTask = new AcquireFriedIngredientTask(
							bot, currentTaskOrder.getFriableIngredientClass(),
							currentTaskOrder.volume);
					break;
				case PLAIN:
					// A plain ingredient with a piece item type is acquired as exactly one piece,
					// regardless of the order volume. Otherwise the order itself serves as the
					// item predicate for CollectTask.
					PieceItemType pieceItemType = PieceItemType
							.classToType(currentTaskOrder.ingredientClass);
					if (pieceItemType != null) {
						acquireOrderIngredientTask = new AcquirePieceItem(bot,
								pieceItemType, 1);
					} else {
						acquireOrderIngredientTask = new CollectTask(bot,
								currentTaskOrder);
					}
					break;
				default:
					throw new AssertionError("Unexpected state.");
				}
				subTask = acquireOrderIngredientTask;
			}
			subTask.logic();
			break;
		case FIND_PLATE:
			clearIncorrectSubtask(findPlateTask);
			if (subTask == null) {
				// The search condition becomes true as soon as any kitchen plate is present in
				// memory.
				subTask = findPlateTask = new SearchTask(bot, bot.getKitchen().getNavPoints(),
						() -> findDishwarePlateInMemory() != null);
			}
			subTask.logic();
			break;
		case SERVE_INGREDIENT:
			IIngredientReplica ingredientToServe = findIngredientInInventory(findOrderToServe());
			// When the pawn is the ingredient's direct owner possessor, the ingredient is stored
			// onto the plate. Otherwise, for example when it sits in carried cookware, it is
			// served from that cookware.
			boolean shouldBeStoreTask = ingredientToServe.getOwnerPossessor() == bot
					.getPawn();
			boolean shouldBeServeTask = !shouldBeStoreTask;
			// The subtask is rebuilt if the order changed, if there is no remembered plate (this
			// check also guards the id comparison against null), if the best plate's id differs,
			// or if the subtask type no longer fits how the ingredient is held.
			clearIncorrectSubtask(
					serveIngredientTask,
					// order changed
					currentTaskOrder != findOrderToServe()
							// plate changed
							|| servedPlate == null
							|| findDishwarePlateInMemory().getGameObjectId() != servedPlate
									.getGameObjectId()
							// should be Store
							|| (shouldBeStoreTask && !(serveIngredientTask instanceof StoreInContainerTask))
							// should be Serve
							|| (shouldBeServeTask && !(serveIngredientTask instanceof ServeIngredientTask)));
			if (subTask == null) {
				servedPlate = findDishwarePlateInMemory();
				currentTaskOrder = findOrderToServe();
				if (shouldBeStoreTask) {
					serveIngredientTask = new StoreInContainerTask(
							bot,
							servedPlate,
							ingredientToServe,
							Double.POSITIVE_INFINITY);
				} else {
					serveIngredientTask = new ServeIngredientTask(bot,
							servedPlate, ingredientToServe,
							Double.POSITIVE_INFINITY);
				}
				subTask = serveIngredientTask;
			}
			subTask.logic();
			break;
		case DONE:
			clearSubTask();
			break;
		default:
			throw new AssertionError("Unexpected stage " + stage + ".");
		}
	}

	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		acquireOrderIngredientTask = null;
		serveIngredientTask = null;
		findPlateTask = null;
	}

	protected IngredientOrder findOrderToServe() {
		// Returns the first order whose plate total is below its volume. For example, with orders
		// of volume 1 and 2 and totals 1 and 0.5, the second order is returned. With no plate, or
		// with all orders covered, the first order is returned.
		DishwarePlateMemorization dishwarePlate = findDishwarePlateInMemory();
		if (dishwarePlate != null) {
			Map<IngredientOrder, Float> progress = computeProgress(dishwarePlate
					.readIngredients());
			for (IngredientOrder order : orders) {
				if (order.volume > progress.get(order)) {
					return order;
				}
			}
		}
		return orders.get(0);
	}

	protected IIngredientReplica findIngredientInInventory(
			IngredientOrder order) {
		// Within each inventory item, the contents of cookware are checked before the item itself.
		// The first ingredient satisfying the order is returned.
		for (IItemReplica item : bot.getPawn().readInventory()) {
			{
				if (item instanceof ICookwareReplica) {
					ICookwareReplica cookware = (ICookwareReplica) item;
					for (IIngredientReplica ingredient : cookware
							.readIngredients()) {
						if (order.apply(ingredient)) {
							return ingredient;
						}
					}
				}
			}
			if (item instanceof IIngredient) {
				IIngredientReplica ingredient = (IIngredientReplica) item;
				if (order.apply(ingredient)) {
					return ingredient;
				}
			}
		}
		return null;
	}

	protected DishwarePlateMemorization findDishwarePlateInMemory() {
		// The rating threshold starts at 0 and the time at negative infinity, so any kitchen plate
		// qualifies, even an empty one. A higher rating wins; on equal rating the newer
		// memorization wins. For example, ratings 1.0 at time 5 and 1.0 at time 8 give the second
		// plate.
		DishwarePlateMemorization bestPlate = null;
		double bestPlateMemorizationTime = Double.NEGATIVE_INFINITY;
		double bestPlateProgressRating = 0;
		for (DishwarePlateMemorization plate : bot.getObservationMemory()
				.getAllByMemorization(DishwarePlateMemorization.class)) {
			if (!bot.getKitchen().isWithin(plate.getActorLocation())) {
				continue;
			}
			float progressRating = computeProgressRating(computeProgress(plate.readIngredients()));
			if (progressRating > bestPlateProgressRating
					|| (progressRating == bestPlateProgressRating && plate
							.getMemorizationEpochTime() > bestPlateMemorizationTime)) { // most
																						// ingredients
																						// or
																						// newest
																						// info
				bestPlate = plate;
				bestPlateMemorizationTime = plate.getMemorizationEpochTime();
				bestPlateProgressRating = progressRating;
			}
		}
		return bestPlate;
	}

	protected float computeProgressRating(
			Map<IngredientOrder, Float> plateProgressMap) {
		// Each order adds served/volume capped at 1. For example, 3 served against a volume of 2
		// adds 1, and 0.5 against 2 adds 0.25.
		float progressRating = 0;
		for (Map.Entry<IngredientOrder, Float> entry : plateProgressMap.entrySet()) {
			progressRating += Math.min(1, entry.getValue() / entry.getKey().volume);
		}
		return progressRating;
	}

	protected Map<IngredientOrder, Float> computeProgress(
			Collection<? extends IIngredient> ingredients) {
		// Every order starts at 0, so progress.get(order) in findOrderToServe never returns null.
		Map<IngredientOrder, Float> progressMap = new HashMap<IngredientOrder, Float>();
		for (IngredientOrder order : orders) {
			progressMap.put(order, 0f);
		}
		for (IIngredient ingredient : ingredients) {
			for (IngredientOrder order : orders) {
				if (order.apply(ingredient)) {
					// A total can overshoot its volume. With two plain orders for the same class,
					// each of volume 1, and three pieces of 0.6, the first order gets 0.6 and then
					// 1.2, and only the third piece goes to the second order.
					if (progressMap.get(order) < order.volume) { // order not already
																	// finished
						progressMap.put(order,
								progressMap.get(order) + ingredient.getVolume());
						// An ingredient counts toward one order only: the first matching order
						// whose running total is below its volume.
						break;
					}
				}
			}
		}
		return progressMap;
	}

	protected enum Stage {
		CREATE_INGREDIENT, FIND_PLATE, SERVE_INGREDIENT, DONE
	}

	/**
	 * Equality and hash are inherited from Object, so orders are keyed by identity in progress
	 * maps, and two orders with equal fields stay distinct.
	 */
	protected class IngredientOrder implements Predicate<IItem> {

		public Class<? extends IIngredient> ingredientClass;
		public IngredientState state;
		public float volume;

		@Override
		public boolean apply(IItem item) {
			if (!ingredientClass.isInstance(item)) {
				return false;
			}

			switch (state) {
			case BOILED:
				// Only a boiledness of exactly 1 counts as boiled. For frying, both the top and
				// the bottom friedness must equal 1.
				return ((IBoilableIngredient) item).getBoiledness() == 1;
			case FRIED:
				return (((IFriableIngredient) item).getBottomFriedness() == 1)
						&& (((IFriableIngredient) item).getTopFriedness() == 1);
			case PLAIN:
				return true;
			default:
				throw new AssertionError("Unexpected state.");
			}
		}

		public Class<? extends IBoilableIngredient> getBoilableIngredientClass() {
			// The cast is unchecked. stageLogic calls this only for BOILED orders, and the assert
			// checks that only when assertions are enabled.
			assert (state == IngredientState.BOILED);
			@SuppressWarnings("unchecked")
			Class<? extends IBoilableIngredient> retval = (Class<? extends IBoilableIngredient>) this.ingredientClass;
			return retval;
		}

		public Class<? extends IFriableIngredient> getFriableIngredientClass() {
			assert (state == IngredientState.FRIED);
			@SuppressWarnings("unchecked")
			Class<? extends IFriableIngredient> retval = (Class<? extends IFriableIngredient>) this.ingredientClass;
			return retval;
		}

	}

}
