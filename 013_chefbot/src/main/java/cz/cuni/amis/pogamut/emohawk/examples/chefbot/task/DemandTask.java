/*
 * Obtains one specific item, identified by game object id, from a barterer whose memorized
 * inventory holds it. It is done once the item is in the pawn's inventory. It fails when no
 * barterer's memorized inventory holds the item, or when the item's last memorization is older
 * than searchDuration. Otherwise updateStage chooses, in order: move near the barterer, turn
 * toward it if the item was not seen in the current epoch, open a trade, interrupt a trade with
 * the wrong partner, accept when the partner offers the item, or else ask for it by chat.
 * stageLogic performs the single action or subtask for that stage.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.action.trade.IBartererMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.IBartererReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.ITradeProcess;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade.TradeProcessReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/**
 * Asks someone to give you the requested item, if you see him.
 * 
 */
public class DemandTask extends AbstractTask<DemandTask.Stage> {

	/**
	 * Maximum age of the item's memorization before the task fails. POSITIVE_INFINITY, as passed
	 * by CollectTask, means age never causes failure.
	 */
	protected double searchDuration;
	/**
	 * The item is held by id rather than by object, so it can be matched across barterer
	 * memorizations, trade offers and the pawn's own inventory.
	 */
	protected int itemGameObjectId;

	public DemandTask(EmohawkVilleChefBot<?> bot, IItem item, double searchDuration) {
		super(bot, Stage.DONE, Stage.FAILED);

		this.searchDuration = searchDuration;
		itemGameObjectId = item.getGameObjectId();
		// Starting one period in the past lets the first chat request go out at any positive game
		// time, because -10 + 10 < time.
		lastAskForItemTime = -ASK_FOR_ITEM_PERIOD;
	}

	@Override
	protected void updateStage() {
		if (isFinalStage(stage)) {
			return; // cannot update
		}
		// --------------------------------------------------
		// checking whether task is accomplished
		// --------------------------------------------------
		if (isPossessed()) {
			stage = Stage.DONE;
			return;
		}
		// --------------------------------------------------
		// checking whether item was memorized
		// --------------------------------------------------
		IItemMemorization<?> item = findItemInMemory();
		// The item is no longer found in any barterer's memorized inventory, or it was last seen
		// longer ago than searchDuration.
		if (item == null
				|| bot.getInfo().getTime() - item.getMemorizationEpochTime() > searchDuration) {
			stage = Stage.FAILED;
			return;
		}
		// --------------------------------------------------
		// checking whether item is visible and in vicinity
		// --------------------------------------------------
		IBartererMemorization<?> barterer = findBartererInMemory();
		bot.getObservationMemory().setImportance(barterer, 16.0);
		// The 0.9 margin matches the radius passed to GoToTask in MOVE, so a finished move lands
		// inside this check. For example, with a trade range of 200 the bot must be closer than
		// 180.
		if (bot.getInfo().getDistance(barterer.getActorLocation()) < bot.getActionRegistry().getTradeAction().getRange() * 0.9) {
			// The item counts as currently visible only if its memorization was refreshed in the
			// current observation epoch. Otherwise SEARCH turns the pawn toward the barterer.
			if (item.getMemorizationEpochTime() == bot.getObservationMemory().getEpochTime()) {
				if (bot.getPawn().getProcess() != null) {
					ITradeProcess tradeProcess = null;
					// A running process that is not a trade leads to OPEN_TRADE rather than an
					// interrupt.
					if (!(bot.getPawn().getProcess() instanceof ITradeProcess)) {
						stage = Stage.OPEN_TRADE;
						return;
					}
					tradeProcess = (ITradeProcess) bot.getPawn().getProcess();
					// A trade with any partner other than the item's holder is interrupted before
					// the right trade can be opened.
					if (tradeProcess == null
							|| tradeProcess.getBarterPartner().getGameObjectId() != barterer
									.getGameObjectId()) {
						stage = Stage.INTERRUPT_ACTION;
					} else {
						// The trade is accepted only once the partner's offer contains the wanted
						// item; until then the bot keeps asking for it.
						if (tradeProcess.getBarterPartnerProcess() != null) {
							for (IItem offeredItem : tradeProcess.getBarterPartnerProcess().readOffer()) {
								if (offeredItem.getGameObjectId() == itemGameObjectId) {
									stage = Stage.ACCEPT_TRADE;
									return;
								}
							}
						}
						stage = Stage.ASK_FOR_ITEM;
					}
				} else {
					stage = Stage.OPEN_TRADE;
				}
			} else {
				stage = Stage.SEARCH;
			}
		} else {
			stage = Stage.MOVE;
		}

	}

	protected enum Stage {
		MOVE, SEARCH, FAILED, INTERRUPT_ACTION, OPEN_TRADE, ASK_FOR_ITEM, ACCEPT_TRADE, DONE
	}

	protected GoToTask goToTask;

	@Override
	protected void stageLogic() {
		switch (stage) {
		case MOVE:
			clearIncorrectSubtask(goToTask);
			if (subTask == null) {
				subTask = goToTask = new GoToTask(
						bot,
						findBartererInMemory().getActorLocation(),
						bot.getActionRegistry().getTradeAction().getRange()
								* 0.9);
			}
			subTask.logic();
			break;
		case SEARCH:
			clearSubTask();
			// Turning toward the barterer's last known location lets the bot observe it again and
			// refresh the item's memorization epoch.
			bot.getMove().turnTo(findBartererInMemory().getActorLocation());
			break;
		case INTERRUPT_ACTION:
			clearSubTask();
			bot.getActionRegistry().getInterruptProcessAction()
					.request(bot.getPawn(), new ActionErrorPrinter("Interrupt action not matching intended trade"));
			break;
		case OPEN_TRADE:
			clearSubTask();
			bot.getActionRegistry().getTradeAction()
					.request(
							bot.getPawn(),
							(IBartererReplica) bot.getObservationMemory().getPreimage(
									findBartererInMemory()),
							new ActionErrorPrinter(""));
			break;
		case ASK_FOR_ITEM:
			clearSubTask();
			{
				IItemMemorization<?> wantedItem = findItemInMemory();
				// The position is 1-based because it is incremented before the comparison, so the
				// first item yields 1. Items are compared by reference, and if no item matches,
				// the count ends at the inventory size.
				int itemIndex = 0;
				for (IItemMemorization<?> item : findBartererInMemory().readInventory()) {
					itemIndex++;
					if (wantedItem == item) {
						break;
					}
				}
				// Messages are rate-limited to one per ASK_FOR_ITEM_PERIOD. For example, after an
				// ask at time 12, the next goes out only once the time exceeds 22.
				if (lastAskForItemTime + ASK_FOR_ITEM_PERIOD < bot.getInfo().getTime()) {
					lastAskForItemTime = bot.getInfo().getTime();
					bot.getComm().sendGlobalTextMessage(
							"Give me the " + findItemInMemory().getDisplayName() + ", it is the item number " + itemIndex
							+ " in your inventory!");
				}
			}
			break;
		case ACCEPT_TRADE:
			clearSubTask();
			((TradeProcessReplica) bot.getPawn().getProcess()).sendHasAccepted(true);
			break;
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
	}

	protected boolean isPossessed() {
		// Linear scan matching by game object id.
		for (IItem item : bot.getPawn().readInventory()) {
			if (item.getGameObjectId() == itemGameObjectId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return "Demand";
	}

	protected IBartererMemorization<?> findBartererInMemory() {
		// The cast holds because findItemInMemory only looks inside barterer inventories, so a
		// found item's owner possessor is a barterer.
		return (IBartererMemorization<?>) findItemInMemory().getOwnerPossessor();
	}

	protected IItemMemorization<?> findItemInMemory() {
		for (IBartererMemorization<?> barterer : bot.getObservationMemory().getAllByMemorization(
				IBartererMemorization.class)) {
			for (IItemMemorization<?> item : barterer.readInventory()) {
				if (item.getGameObjectId() == itemGameObjectId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Measured in the same units as bot.getInfo().getTime().
	 */
	public static final double ASK_FOR_ITEM_PERIOD = 10;

	protected double lastAskForItemTime;
}
