/*
 * Drives the bot to put one item it carries into one container, as a small state machine.
 * updateStage rebuilds the stage from inventory and observation memory, and stageLogic acts on it
 * by walking through a GoToTask, turning to look, or requesting the store action. Item and
 * container are held only as game object ids and looked up again at each step.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainerReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.StovePlateMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware.ICookwareMemorization;

import java.util.ArrayList;
import java.util.Collection;

public class StoreInContainerTask extends AbstractTask<StoreInContainerTask.Stage> {
	/**
	 * Longest allowed gap between the current time and the container's last memorization; a larger
	 * gap ends the task as FAILED.
	 */
	protected double searchDuration;
	protected int containerGameObjectId;
	protected int itemGameObjectId;
	/**
	 * MOVE subtask, kept so one walk carries over between calls; nulled together with the subtask
	 * in clearSubTask.
	 */
	protected GoToTask goToTask;

	public StoreInContainerTask(EmohawkVilleChefBot<?> bot, IContainer container, IItem item, double searchDuration) {
		// DONE and FAILED are the final stages, which updateStage never leaves.
		super(bot, Stage.DONE, Stage.FAILED);
		this.searchDuration = searchDuration;
		containerGameObjectId = container.getGameObjectId();
		itemGameObjectId = item.getGameObjectId();
	}

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return; }
		
		// Success is judged by absence: once the item is gone from the pawn's inventory it counts
		// as stored.
		if (findItemInInventory() == null) {
			stage = Stage.DONE;
			return; }
		
		IContainerMemorization<?> container = findContainerInMemory();
		
		// Example: time 30.0, last memorized at 24.5, searchDuration 5: the gap 5.5 exceeds 5, so
		// the task fails.
		if (container == null || bot.getInfo().getTime() - container.getMemorizationEpochTime() > searchDuration) {
			stage = Stage.FAILED;
			return; }
		
		// A container with no location of its own is held by a possessor, which then gets the
		// importance instead.
		if (container.getActorLocation() != null) {
			bot.getObservationMemory().setImportance(container, 16);
		} else {
			bot.getObservationMemory().setImportance(((ICookwareMemorization)container).getOwnerPossessor(), 16);
		}
		
		Location containerLocation = container.getActorLocation();
		
		if (containerLocation == null) {
			containerLocation = ((IItem)container).getOwnerPossessor().getActorLocation();
		}
		
		// Threshold is 90% of the action range, e.g. range 200 gives 180, the same radius the
		// GoToTask walks to.
		if (bot.getInfo().getDistance(containerLocation) < bot.getActionRegistry().getStoreItemInContainerAction().getRange()*0.9) {
			// Equal epochs mean the container was observed in the current epoch; otherwise the bot
			// turns to look at it first.
			if (container.getMemorizationEpochTime() == bot.getObservationMemory().getEpochTime()) {
				stage = Stage.STORE;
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
		case MOVE:
			clearIncorrectSubtask(goToTask);
			if (subTask == null) {
				IContainer container = findContainerInMemory();
				Location containerLocation = container.getActorLocation();
				if (containerLocation == null) {
					containerLocation = ((IItem)container).getOwnerPossessor().getActorLocation();
				}
				// Built only when no subtask is held, so a fresh GoToTask starts only after
				// clearSubTask has dropped the old one.
				subTask = goToTask = new GoToTask(bot, containerLocation, bot.getActionRegistry().getStoreItemInContainerAction().getRange()*0.9);
			}
			subTask.logic();
			break;
		case SEARCH:
			clearSubTask();
			bot.getMove().turnTo(getEffectiveContainerLocation(findContainerInMemory()));
			break;
		case STORE:
			clearSubTask();
			IContainerMemorization<?> container = findContainerInMemory();
			// The action takes the replica, so the memorized container is mapped back to its
			// preimage.
			IContainerReplica containerReplica = (IContainerReplica) bot.getObservationMemory().getPreimage(container);
			IItemReplica itemReplica = findItemInInventory();
			bot.getActionRegistry().getStoreItemInContainerAction().request(bot.getPawn(), containerReplica, itemReplica, new ActionErrorPrinter("Store "+itemReplica.getDisplayName()));
			break;
		case DONE:
		case FAILED:
			clearSubTask();
			break;
		default:
			throw new AssertionError("Unexpected stage: "+stage);
		}
	}

	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		goToTask = null;
	}
	
	@Override
	public String getName() {
		return "Store in container";
	}
	
	protected IItemReplica findItemInInventory() {
		for (IItemReplica item : bot.getPawn().readInventory()) {
			if (item.getGameObjectId() == itemGameObjectId) {
				return item; }
		}
		return null;
	}

	/**
	 * Collects items on stove plates inside the kitchen, then containers inside the kitchen, and
	 * returns the first candidate with the wanted id, or null.
	 */
	protected IContainerMemorization<?> findContainerInMemory() {
		// TODO: Allow for containers in other rooms (if needed).
		Collection<IContainerMemorization<?>> candidates = new ArrayList<IContainerMemorization<?>>();
		for (StovePlateMemorization stovePlate : bot.getObservationMemory().getAllByMemorization(StovePlateMemorization.class)) {
			if (!bot.getKitchen().isWithin(stovePlate.getActorLocation())) {
				continue; }
			for (IItemMemorization<?> item : stovePlate.readInventory()) {
				candidates.add((IContainerMemorization<?>)item);
			}
		}
		for (IContainerMemorization<?> container : bot.getObservationMemory().getAllByMemorization(IContainerMemorization.class)) {
			if (!bot.getKitchen().isWithin(container.getActorLocation())) {
				continue; }
			candidates.add(container);
		}
		for (IContainerMemorization<?> container : candidates) {
			if (container.getGameObjectId() == containerGameObjectId) {
				return container; }
		}
		return null;
	}
	
	/**
	 * Climbs the owner chain recursively until a holder has a location, so a container on a plate
	 * resolves to the plate's location.
	 */
	protected Location getEffectiveContainerLocation(IContainer container) {
		Location retval = container.getActorLocation();
		if (retval == null) {
			retval = getEffectiveContainerLocation((IContainer)((IItem)container).getOwnerPossessor());
		}
		return retval;
	}
	
	protected enum Stage {
		MOVE,
		SEARCH,
		STORE,
		DONE,
		FAILED
	}
}
