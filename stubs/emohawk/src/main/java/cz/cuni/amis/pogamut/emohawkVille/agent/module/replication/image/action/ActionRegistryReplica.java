package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.action;

/** Stand-in for the game framework's action registry: the actions a pawn can ask the kitchen world for, all of one range. Not the original. */
public class ActionRegistryReplica {

	private final KitchenAction chop, mergeItem, pickUpItem, takeItemFromContainer, storeItemInContainer, trade,
			interruptProcess, splitItem, setStovePower, serveFood;

	public ActionRegistryReplica(double range) {
		chop = new KitchenAction("chop", range);
		mergeItem = new KitchenAction("merge", range);
		pickUpItem = new KitchenAction("pickUp", range);
		takeItemFromContainer = new KitchenAction("take", range);
		storeItemInContainer = new KitchenAction("store", range);
		trade = new KitchenAction("trade", range);
		interruptProcess = new KitchenAction("interrupt", range);
		splitItem = new KitchenAction("split", range);
		setStovePower = new KitchenAction("setStovePower", range);
		serveFood = new KitchenAction("serve", range);
	}

	public KitchenAction getChopAction() {
		return chop;
	}

	public KitchenAction getMergeItemAction() {
		return mergeItem;
	}

	public KitchenAction getPickUpItemAction() {
		return pickUpItem;
	}

	public KitchenAction getTakeItemFromContainerAction() {
		return takeItemFromContainer;
	}

	public KitchenAction getStoreItemInContainerAction() {
		return storeItemInContainer;
	}

	public KitchenAction getTradeAction() {
		return trade;
	}

	public KitchenAction getInterruptProcessAction() {
		return interruptProcess;
	}

	public KitchenAction getSplitItemAction() {
		return splitItem;
	}

	public KitchenAction getSetStovePowerAction() {
		return setStovePower;
	}

	public KitchenAction getServeFoodAction() {
		return serveFood;
	}
}
