/*
 * Drives the bot until its pawn holds more items matching a predicate than it held when the task
 * was built; the baseline is counted in the constructor. updateStage checks that count, then looks
 * for a matching item in observation memory. It picks PICK_UP for an item that has its own world
 * location, TAKE for one owned by a container, DEMAND for any other owner, and SEARCH when nothing
 * matches. stageLogic builds the subtask for the stage, keeps a typed reference to it so
 * clearIncorrectSubtask can check it against the stage, and runs it. The task has no failure
 * stage.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;
import com.google.common.base.Suppliers;
import com.google.common.collect.Collections2;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.action.trade.IBartererMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Agent ensures, that he possesses and owns, searches for required items if they
 * are missing.
 * 
 * 
 */
public class CollectTask extends AbstractTask<CollectTask.Stage> {

	/**
	 * Used both to count matching inventory items and to select a candidate from memory.
	 */
	protected Predicate<IItem> itemPredicate;
	/**
	 * Items already held at construction do not count. For example, with 2 matching items at
	 * start, the task is done only when the inventory holds 3.
	 */
	protected int initialPossessedMatchingItemCount;

	public CollectTask(EmohawkVilleChefBot<?> bot, Predicate<IItem> itemPredicate) {
		super(bot, Stage.DONE, null); // cannot fail

		this.itemPredicate = itemPredicate;
		initialPossessedMatchingItemCount = countPossessed();
	}

	/**
	 * Returns best matching item in known memory.
	 * 
	 * @param bot
	 * @param itemPredicate
	 * @return {@code null} if no such item is known.
	 */
	public static IItemMemorization<?> findItemInMemory(EmohawkVilleChefBot<?> bot,
			Predicate<IItem> itemPredicate) {
		// Candidates are appended in a fixed order: loose items, then container contents, then
		// barterer inventories. The first match wins, so a loose item is preferred over one in a
		// container, and a container over a barterer.
		List<IItemMemorization<?>> candidates = new ArrayList<IItemMemorization<?>>();
		// --------------------------------------------------
		// checking loose items
		// --------------------------------------------------
		for (IItemMemorization<?> item : bot.getObservationMemory().getAllByMemorization(
				IItemMemorization.class)) {
			// Only memorized items lying within the kitchen are considered.
			if (!bot.getKitchen().isWithin(item.getActorLocation())) {
				continue;
			}
			// Loose items the pawn cannot pick up are skipped, so PICK_UP is never chosen for
			// them.
			if (!bot.getPawn().canPickUp(item)) {
				continue;
			}
			candidates.add(item);
		}
		// --------------------------------------------------
		// checking items in containers
		// --------------------------------------------------
		for (IContainerMemorization<?> container : bot.getObservationMemory().getAllByMemorization(
				IContainerMemorization.class)) {
			if (!bot.getKitchen().isWithin(container.getActorLocation())) {
				continue;
			}
			for (IItemMemorization<?> item : container.readInventory()) {
				// Items the container cannot release are skipped, so TAKE is only chosen for
				// takeable contents.
				if (!container.canRelease(item)) {
					continue;
				}
				candidates.add(item);
			}
		}
		// --------------------------------------------------
		// checking in bartering process
		// --------------------------------------------------
		for (IBartererMemorization<?> barterer : bot.getObservationMemory().getAllByMemorization(
				IBartererMemorization.class)) {
			// The bot's own pawn is itself a barterer; skipping it keeps the bot's own inventory
			// out of the candidates.
			if (barterer.getGameObjectId() == bot.getPawn().getGameObjectId()) {
				continue;
			}
			if (!bot.getKitchen().isWithin(barterer.getActorLocation())) {
				continue;
			}
			for (IItemMemorization<?> item : barterer.readInventory()) {
				candidates.add(item); // TODO only offered items
			}
		}
		// --------------------------------------------------
		// filtering matching item
		// --------------------------------------------------
		for (IItemMemorization<?> item : candidates) {
			if (itemPredicate.apply(item)) {
				return item;
			}
		}
		return null;
	}

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return; // cannot update
		}
		// --------------------------------------------------
		// checking whether task is accomplished
		// --------------------------------------------------
		if (countPossessed() > initialPossessedMatchingItemCount) {
			stage = Stage.DONE;
			return;
		}
		// --------------------------------------------------
		// locating matching item
		// --------------------------------------------------
		IItemMemorization<?> item = findItemInMemory();
		if (item != null) {
			// A non-null actor location means the item is memorized as lying in the world.
			// Otherwise it is held, and the type of its owner decides between TAKE and DEMAND.
			if (item.getActorLocation() != null) {
				stage = Stage.PICK_UP;
			} else {
				if (item.getOwnerPossessor() instanceof IContainer) {
					stage = Stage.TAKE;
				} else {
					stage = Stage.DEMAND;
				}
			}
		} else {
			stage = Stage.SEARCH;
		}
	}

	protected enum Stage {
		SEARCH, PICK_UP, TAKE, DEMAND, DONE
	}

	/**
	 * Typed references to the current subtask, one per stage. Each one is passed to
	 * clearIncorrectSubtask for its own stage.
	 */
	protected SearchTask searchTask;
	protected PickUpTask pickUpTask;
	protected TakeFromContainerTask takeFromContainerTask;
	protected DemandTask demandTask;

	@Override
	protected void stageLogic() {
		switch (stage) {
		case SEARCH:
			clearIncorrectSubtask(searchTask);
			if (subTask == null) {
				// Walks the kitchen nav points. The supplied condition is always false, so the
				// search itself never signals success; the stage changes only when updateStage
				// finds a matching item.
				subTask = searchTask = new SearchTask(
						bot,
						bot.getKitchen().getNavPoints(),
						Suppliers.ofInstance(false));
			}
			subTask.logic();
			break;
		case PICK_UP:
			clearIncorrectSubtask(pickUpTask);
			if (subTask == null) {
				// The item is looked up again here. It is the same first match updateStage found,
				// as long as memory has not changed in between.
				subTask = pickUpTask = new PickUpTask(
						bot,
						findItemInMemory(),
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
		case TAKE:
			clearIncorrectSubtask(takeFromContainerTask);
			if (subTask == null) {
				IItem item = findItemInMemory();
				// The cast relies on updateStage choosing TAKE only when the owner possessor is an
				// IContainer.
				IContainer container = (IContainer) item.getOwnerPossessor();
				subTask = takeFromContainerTask = new TakeFromContainerTask(
						bot,
						container,
						item,
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
		case DEMAND:
			clearIncorrectSubtask(demandTask);
			if (subTask == null) {
				subTask = demandTask = new DemandTask(
						bot,
						findItemInMemory(),
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
		}
	}
	
	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		// Nulling every typed reference keeps them in step with the cleared subTask, so no stale
		// subtask is taken as matching a later stage.
		searchTask = null;
		pickUpTask = null;
		takeFromContainerTask = null;
		demandTask = null;
	}

	@Override
	public String getName() {
		return "Collect";
	}

	protected IItemMemorization<?> findItemInMemory() {
		return findItemInMemory(bot, itemPredicate);
	}

	protected int countPossessed() {
		// Guava's filtered view is sized by applying the predicate to each inventory item.
		return Collections2.filter(bot.getPawn().readInventory(), itemPredicate).size();
	}

}
