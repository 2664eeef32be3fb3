/*
 * Drives the bot to take one item out of one container, as a small state machine. updateStage
 * rebuilds the stage from the pawn's inventory and the remembered container, and stageLogic walks
 * there, turns to look, or requests the take action. Both objects are held as game object ids and
 * looked up again at each step.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainerReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Task to take an item out of a container. Moves to the container first if it is out of reach.
 */
public class TakeFromContainerTask extends AbstractTask<TakeFromContainerTask.Stage> {
	/**
	 * Longest allowed gap between the current time and the container's last memorization before
	 * the task fails.
	 */
	protected double searchDuration;
	protected int containerGameObjectId;
	protected int itemGameObjectId;
	protected GoToTask goToTask;

	public TakeFromContainerTask(EmohawkVilleChefBot<?> bot, IContainer container, IItem item, double searchDuration) {
		super(bot, Stage.DONE, Stage.FAILED);
		this.searchDuration = searchDuration;
		containerGameObjectId = container.getGameObjectId();
		itemGameObjectId = item.getGameObjectId();
	}

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return; }
		
		// Done as soon as the pawn carries the item, whatever the container now holds.
		if (findWantedItem(bot.getPawn()) != null) {
			stage = Stage.DONE;
			return; }
		
		IContainerMemorization<?> container = findContainerInMemory();
		
		if (container == null || bot.getInfo().getTime() - container.getMemorizationEpochTime() > searchDuration) {
			stage = Stage.FAILED;
			return; }
		
		IItem wantedItem = findWantedItem(container);
		
		// The remembered contents no longer include the item, so there is nothing left to take.
		if (wantedItem == null) {
			stage = Stage.FAILED;
			return; }
		
		bot.getObservationMemory().setImportance(container, 16);
		
		// Within 90% of the take range, e.g. range 200 gives 180, matching the GoToTask radius;
		// equal epochs mean the container is seen now.
		if (bot.getInfo().getDistance(container.getActorLocation()) < bot.getActionRegistry().getTakeItemFromContainerAction().getRange()*0.9) {
			if (container.getMemorizationEpochTime() == bot.getObservationMemory().getEpochTime()) {
				stage = Stage.TAKE;
			} else {
				stage = Stage.SEARCH;
			}
		} else stage = Stage.MOVE;
	}
	
	@Override
	protected void stageLogic() {
		switch (stage) {
		case MOVE:
			clearIncorrectSubtask(goToTask);
			if (subTask == null) {
				// Created only when no subtask is held, so one walk continues until clearSubTask
				// drops it.
				subTask = goToTask = new GoToTask(bot, findContainerInMemory().getActorLocation(), bot.getActionRegistry().getTakeItemFromContainerAction().getRange()*0.9);
			}
			subTask.logic();
			break;
		case SEARCH:
			clearSubTask();
			bot.getMove().turnTo(findContainerInMemory().getActorLocation());
			break;
		case TAKE:
			clearSubTask();
			IContainerMemorization<?> container = findContainerInMemory();
			IContainerReplica containerReplica = (IContainerReplica) bot.getObservationMemory().getPreimage(container);
			// Searches the replica rather than the memorization, so the item passed to the action
			// is the live one.
			IItemReplica itemReplica = (IItemReplica) findWantedItem(containerReplica);
			bot.getActionRegistry().getTakeItemFromContainerAction().request(bot.getPawn(), containerReplica, itemReplica, new ActionErrorPrinter("Pick up "+itemReplica.getDisplayName()));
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
		return "TakeFromContainer";
	}
	
	/**
	 * Works on any possessor (the pawn, a memorized or replicated container) and returns null when
	 * no item has the id.
	 */
	protected IItem findWantedItem(IPossessor possessor) {
		for (IItem item : possessor.readInventory()) {
			if (item.getGameObjectId() == itemGameObjectId) {
				return item; }
		}
		return null;
	}

	/**
	 * Scans every remembered container with no room filter and returns the first with the id, or
	 * null.
	 */
	protected IContainerMemorization<?> findContainerInMemory() {
		for (IContainerMemorization<?> container : bot.getObservationMemory().getAllByMemorization(IContainerMemorization.class)) {
			if (container.getGameObjectId() == containerGameObjectId) {
				return container; }
		}
		return null;
	}

	protected enum Stage {
		INIT,
		MOVE,
		SEARCH,
		TAKE,
		DONE,
		FAILED
	}
}
