package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.ChoppingBoardMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ChoppingBoardReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IChoppingBoard;

/**
 * Ensure that all choppable items in the given chopping board are chopped.
 */
public class ChopTask extends AbstractTask<ChopTask.Stage> {

	
	
	/**
	 * Maximum time the board may go unseen before the task fails. Infinity disables this limit.
	 */
	protected double searchDuration;
	
	
	
	/**
	 * Remember which chopping board we want to chop on.
	 */
	protected int boardGameObjectId;
	
	
	
	/**
	 * Move to the chopping board.
	 */
	protected GoToTask goToTask;
	
	
	
	/**
	 * Only the board id is stored, so each tick looks up the latest memorization.
	 */
	public ChopTask(EmohawkVilleChefBot<?> bot,
			IChoppingBoard board,
			double searchDuration) {
		
		super(bot, Stage.DONE, Stage.FAILED);
		
		this.boardGameObjectId = board.getGameObjectId();
		this.searchDuration = searchDuration;
	}



	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return;
		}
		
		// Without a knife, chopping cannot succeed, so the task fails before looking for the
		// board.
		if (bot.getActionRegistry().getChopAction().findKitchenKnife(bot.getPawn().readInventory()) == null) {
			stage = Stage.FAILED;
			return;
		}
		
		ChoppingBoardMemorization board = findBoardInMemory();
		if (board == null) {
			// we haven't found the board
			// we fail
			stage = Stage.FAILED;
			return;
		}
		
		if (bot.getInfo().getTime() - board.getMemorizationEpochTime() > searchDuration) {
			// we have not found the board for a long time (searchDuration)
			// we have lost it
			// we fail
			stage = Stage.FAILED;
			return;
		}
		
		// Done when no choppable item remains. An empty board is done at once.
		boolean finished = true;
		for (IItemMemorization item : board.readInventory()) {
			if (item instanceof IChoppableItem) {
				finished = false;
			}
		}
		if (finished) {
			// all choppable items have been chopped
			// we are done
			stage = Stage.DONE;
			return;
		}
		
		bot.getObservationMemory().setImportance(board, 16.0);
		// the board is given a higher importance in the observation memory
		
		if (bot.getInfo().getDistance(board.getActorLocation())
				< bot.getActionRegistry().getChopAction().getRange()
					* 0.9) {
			// chopping board in range
			
			if (board.getMemorizationEpochTime()
					!= bot.getObservationMemory().getEpochTime()) {
				// do not see the chopping board
				// find the chopping board
				stage = Stage.SEARCH;
				return;
			}
			
			// chop the item
			stage = Stage.CHOP;
			return;
		}
		
		// too far from the chopping board
		// move to the chopping board
		stage = Stage.MOVE;
		return;
	}



	@Override
	protected void stageLogic() {
		switch (stage) {
		
			case MOVE:
				clearIncorrectSubtask(goToTask);
				if (subTask == null) {
					// The target distance is the one the in-range test in updateStage uses.
					subTask = goToTask = new GoToTask(bot,
							findBoardInMemory().getActorLocation(),
							bot.getActionRegistry().getChopAction().getRange() * 0.9
							);
				}
				subTask.logic();
				break;
			
			case SEARCH:
				clearSubTask();
				bot.getMove().turnTo(findBoardInMemory().getActorLocation());
				break;
			
			case CHOP: {
				clearSubTask();
				// The chop action takes the replica, so the memorization is mapped back to its
				// preimage.
				ChoppingBoardReplica boardReplica = (ChoppingBoardReplica)
						bot.getObservationMemory().getPreimage(findBoardInMemory());
				bot.getActionRegistry().getChopAction().request(
						bot.getPawn(),
						boardReplica,
						new ActionErrorPrinter("Chop"));
				}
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



	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		goToTask = null;
	}



	@Override
	public String getName() {
		return "Chop";
	}



	/**
	 * @return ChoppingBoardMemorization with boardGameObjectId else null.
	 */
	protected ChoppingBoardMemorization findBoardInMemory() {
		for (ChoppingBoardMemorization board : bot.getObservationMemory().getAllByMemorization(ChoppingBoardMemorization.class)) {
			if (board.getGameObjectId() == boardGameObjectId) {
				return board;
			}
		}
		return null;
	}

	
	
	protected static enum Stage {
		
		MOVE,
		SEARCH,
		CHOP,
		DONE,
		FAILED;
		
	}
	
	
	
}
