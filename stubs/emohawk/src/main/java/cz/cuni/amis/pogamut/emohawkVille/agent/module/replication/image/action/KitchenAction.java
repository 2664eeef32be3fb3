package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.action;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawk.agent.module.action.ActionErrorPrinter;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ISubstanceItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StoveReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IKitchenKnife;

/**
 * Stand-in for the game framework's actions of the kitchen world: an action's name and range; a request goes to the
 * game as a command of the pawn, and the game prints through the printer why it refused it. Not the original.
 */
public class KitchenAction {

	private final String name;
	private final double range;

	public KitchenAction(String name, double range) {
		this.name = name;
		this.range = range;
	}

	/** How near (game units) the pawn must be to what it acts on. */
	public double getRange() {
		return range;
	}

	public void request(PawnReplica pawn, ActionErrorPrinter printer) {
		pawn.act(name, printer);
	}

	public void request(PawnReplica pawn, Object target, ActionErrorPrinter printer) {
		pawn.act(name, printer, target);
	}

	public void request(PawnReplica pawn, Object first, Object second, ActionErrorPrinter printer) {
		pawn.act(name, printer, first, second);
	}

	public void request(PawnReplica pawn, StoveReplica stove, int plateIndex, int power, ActionErrorPrinter printer) {
		pawn.act(name, printer, stove, plateIndex, power);
	}

	public void requestSplitSubstance(PawnReplica pawn, ISubstanceItemReplica substance, float amount, ActionErrorPrinter printer) {
		pawn.act(name, printer, substance, amount);
	}

	/** The first kitchen knife among the items, or null. */
	public IItemReplica findKitchenKnife(Collection<IItemReplica> items) {
		for (IItemReplica item : items)
			if (item instanceof IKitchenKnife) return item;
		return null;
	}
}
