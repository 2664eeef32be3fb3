package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.collect.Collections2;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ICountableItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IMergeableItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.ChoppingBoardMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IChoppableItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IChoppingBoard;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IKitchenKnife;

/**
 * Acquires goalCount piece items in a single inventory stack, chopping precursors on a kitchen
 * chopping board when none can be picked up.
 */
public class AcquirePieceItem extends AbstractTask<AcquirePieceItem.Stage> {
	
	
	
	protected PieceItemType pieceItemType;
	protected int goalCount;
	
	
	
	protected CollectTask collectKnifeTask;
	protected CollectTask collectPrecursorTask;
	protected SearchTask findBoardTask;
	protected TakeFromContainerTask clearBoardTask;
	protected ChopTask chopTask;
	protected ITask putPrecursorOnBoardTask;
	protected CollectTask collectPieceItemTask;
	
	
	
	/**
	 * No failed stage is passed, so DONE is the only final stage.
	 */
	public AcquirePieceItem(EmohawkVilleChefBot<?> bot, PieceItemType pieceItemType, int goalCount) {
		super(bot, Stage.DONE, null);
		this.pieceItemType = pieceItemType;
		this.goalCount = goalCount;
	}
	
	
	
	/**
	 * Determines which piece item this task is acquiring.
	 * @return type of the acquired piece item
	 */
	public PieceItemType getPieceItemType() {
		return pieceItemType;
	}
	
	
	
	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return;
		}
		
		// FIRST_STACK counts only the first matching stack. For example, stacks of 3 and 2 with a
		// goal of 4 give 3 here and 5 below, which leads to MERGE.
		if (countPossessedPieceItems(CountMethod.FIRST_STACK) >= goalCount) {
			// we have enough piece items
			stage = Stage.DONE;
			return;
		}
		
		if (countPossessedPieceItems(CountMethod.ALL) >= goalCount) {
			// there are enough piece items, we just need to merge them
			stage = Stage.MERGE;
			return;
		}
		
		// Piece items already in the world are preferred over chopping new ones.
		if (CollectTask.findItemInMemory(bot, pieceItemPredicate) != null) {
			// there is an item of the goal accessible in the world
			// and it might be possible to pick it up directly
			stage = Stage.COLLECT_PIECE_ITEM;
			return;
		}
		
		// The knife is fetched only if memory knows where one is. Otherwise the later steps go
		// ahead, and ChopTask fails without a knife.
		if (bot.getActionRegistry().getChopAction().findKitchenKnife(bot.getPawn().readInventory()) == null
			&& CollectTask.findItemInMemory(bot, kitchenKnifePredicate) != null) {
			// we don't have the knife but know where it is
			stage = Stage.COLLECT_KNIFE;
			return;
		}
		
		// Boards already holding a precursor are chopped before a new precursor is placed.
		ChoppingBoardMemorization board = findBoardInMemory(BoardState.READY);
		if (board != null) {
			// we found a ready board with precursors
			// we will try to chop to get piece items from it
			stage = Stage.CHOP_PRECURSOR;
			return;
		}
		
		if (findPrecursorInInventory() == null) {
			// we do not possess a precursor
			// we must acquire it
			stage = Stage.COLLECT_PRECURSOR;
			return;
		}
		
		board = findBoardInMemory(BoardState.EMPTY);
		if (board != null) {
			// we have precursors and there is a clean board
			// we will try to place the precursor on the (clean) board
			stage = Stage.PUT_PRECURSOR_ON_BOARD;
			return;
		}
		
		// BLOCKED applies no content filter. Because READY and EMPTY found nothing, any board
		// found here is non-empty and holds no precursor.
		board = findBoardInMemory(BoardState.BLOCKED);
		if (board != null) {
			// we found a blocked board
			// we will try to clear the board
			stage = Stage.CLEAR_BOARD;
			return;
		}
		
		// we must find a board
		stage = Stage.FIND_BOARD;
		return;
	}
	
	
	
	@Override
	protected void stageLogic() {
		switch (stage) {
		
		case COLLECT_KNIFE:
			clearIncorrectSubtask(collectKnifeTask);
			if (subTask == null) {
				subTask = collectKnifeTask = new CollectTask(bot, kitchenKnifePredicate);
			}
			subTask.logic();
			break;
		
		case COLLECT_PRECURSOR:
			clearIncorrectSubtask(collectPrecursorTask);
			if (subTask == null) {
				subTask = collectPrecursorTask = new CollectTask(bot, precursorPredicate);
			}
			subTask.logic();
			break;
		
		case FIND_BOARD:
			clearIncorrectSubtask(findBoardTask);
			if (subTask == null) {
				// The search stops once any kitchen board is in memory, since BLOCKED matches
				// every board.
				subTask = findBoardTask = new SearchTask(bot, bot.getKitchen().getNavPoints(), hasFoundBoardSupplier);
			}
			subTask.logic();
			break;
		
		case CLEAR_BOARD:
			clearIncorrectSubtask(clearBoardTask);
			if (subTask == null) {
				// This stage is reached only when no empty board exists, so the board has at least
				// one item. Only the first item is taken each time.
				IChoppingBoard board = findBoardInMemory(BoardState.BLOCKED);
				subTask = clearBoardTask = new TakeFromContainerTask(bot, board,
						board.readInventory().iterator().next(),
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
			
		case PUT_PRECURSOR_ON_BOARD:
			clearIncorrectSubtask(putPrecursorOnBoardTask);
			if (subTask == null) {
				subTask = putPrecursorOnBoardTask = new StoreInContainerTask(bot,
						findBoardInMemory(BoardState.EMPTY),
						findPrecursorInInventory(),
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
			
		case CHOP_PRECURSOR:
			clearIncorrectSubtask(chopTask);
			if (subTask == null) {
				subTask = chopTask = new ChopTask(bot,
						findBoardInMemory(BoardState.READY),
						Double.POSITIVE_INFINITY);
			}
			subTask.logic();
			break;
		
		case COLLECT_PIECE_ITEM:
			clearIncorrectSubtask(collectPieceItemTask);
			if (subTask == null) {
				subTask = collectPieceItemTask = new CollectTask(bot, pieceItemPredicate);
			}
			subTask.logic();
			break;
			
		case MERGE: {
				clearSubTask();
				
				// MERGE is reached only when the total exceeds the first stack's count, so a
				// second matching stack exists. Only the first two stacks are merged per tick.
				IMergeableItemReplica[] merged = new IMergeableItemReplica[] {null, null};
				int i = 0;
				for (IItemReplica item : bot.getPawn().readInventory()) {
					if (!pieceItemPredicate.apply(item)) {
						continue;
					}
					merged[i] = (IMergeableItemReplica) item;
					if (++i >= 2) {
						break;
					}
				}
				
				bot.getActionRegistry().getMergeItemAction().request(
						bot.getPawn(),
						merged[0], merged[1],
						new ActionErrorPrinter("Merge piece item"));
			}
			break;
			
		case DONE:
			// nop
			clearSubTask();
			break;
		}
	}
	
	
	
	@Override
	protected void clearSubTask() {
		super.clearSubTask();
		collectKnifeTask = null;
		collectPrecursorTask = null;
		findBoardTask = null;
		clearBoardTask = null;
		chopTask = null;
		putPrecursorOnBoardTask = null;
		collectPieceItemTask = null;
	}
	
	
	
	@Override
	public String getName() {
		return "AcquirePieceItem[" + pieceItemType.toString() + "]";
	}
	
	
	
	/**
	 * The cast assumes every piece item is an ICountableItem.
	 */
	protected int countPossessedPieceItems(CountMethod countMethod) {
		int count = 0;
		for (IItem item : bot.getPawn().readInventory()) {
			if (pieceItemPredicate.apply(item)) {
				count += ((ICountableItem)item).getCount();
				if (countMethod == CountMethod.FIRST_STACK) {
					break;
				}
			}
		}
		return count;
	}
	
	
	
	protected IChoppableItemReplica findPrecursorInInventory() {
		for (IItemReplica item : bot.getPawn().readInventory()) {
			if (precursorPredicate.apply(item)) {
				return (IChoppableItemReplica) item;
			}
		}
		return null;
	}
	
	
	
	/**
	 * Returns the most recently memorized board inside the kitchen that matches the state. The
	 * strict comparison keeps the earlier board on equal times. Returns null if none matches.
	 */
	protected ChoppingBoardMemorization findBoardInMemory(BoardState requiredState) {
		ChoppingBoardMemorization freshestMatchingBoardMemorization = null;
		double freshestEpochTime = Double.NEGATIVE_INFINITY;
		for (ChoppingBoardMemorization board : bot.getObservationMemory().getAllByMemorization(ChoppingBoardMemorization.class)) {
			if (freshestEpochTime < board.getMemorizationEpochTime()
					&& bot.getKitchen().isWithin(board.getActorLocation())
					&& (requiredState != BoardState.READY || boardWithPrecursorPredicate.apply(board))
					&& (requiredState != BoardState.EMPTY || board.readInventory().isEmpty())) {
				freshestMatchingBoardMemorization = board;
				freshestEpochTime = board.getMemorizationEpochTime();
			}
		}
		return freshestMatchingBoardMemorization;
	}
	
	
	
	protected final Predicate<IItem> pieceItemPredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return pieceItemType.getPieceItemClass().isInstance(i);
		}
	};
	
	protected final Predicate<IItem> precursorPredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return pieceItemType.getPrecursorClass().isInstance(i);
		}
	};
	
	protected final Supplier<Boolean> hasFoundBoardSupplier = new Supplier<Boolean>() {
		@Override
		public Boolean get() {
			return findBoardInMemory(BoardState.BLOCKED) != null;
		}
	};
	
	/**
	 * True when at least one precursor lies on the board.
	 */
	protected final Predicate<IChoppingBoard> boardWithPrecursorPredicate = new Predicate<IChoppingBoard>() {
		@Override
		public boolean apply(IChoppingBoard cb) {
			return Collections2.filter(
					cb.readInventory(),
					precursorPredicate
					).size() > 0;
		}
	};
	
	protected final Predicate<IItem> kitchenKnifePredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return i instanceof IKitchenKnife;
		}
	};
	
	
	
	protected static enum Stage {
		
		/**
		 * Collect the kitchen knife.
		 */
		COLLECT_KNIFE,
		
		/**
		 * Collect precursors.
		 */
		COLLECT_PRECURSOR,
		
		/**
		 * Move close to and turn towards a free board.
		 */
		FIND_BOARD,
		
		/**
		 * Move the "inventory" of the board to our own inventory.
		 */
		CLEAR_BOARD,
		
		/**
		 * Put a precursor from the inventory on the board.
		 */
		PUT_PRECURSOR_ON_BOARD,
		
		/**
		 * Turn towards the board and Chop.
		 */
		CHOP_PRECURSOR,
		
		/**
		 * Pick up the items of the goal class/type.
		 */
		COLLECT_PIECE_ITEM,
		
		/**
		 * Merge the piece items in inventory.
		 */
		MERGE,
		
		
		
		/**
		 * We have enough the goal items in inventory and they are all in a single stack.
		 */
		DONE;
	
	}
	
	
	
	protected static enum BoardState {
		EMPTY,
		BLOCKED,
		READY;
	}
	
	
	
	protected static enum CountMethod {
		FIRST_STACK,
		ALL;
	}
	
	
	
}
