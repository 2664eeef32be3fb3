package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.CookingPotReplica;

/** Stand-in for the game framework's stir process replica: a pawn stirring a pot, which then names it as its stirrer. Not the original. */
public class StirProcessReplica extends AbstractProcessReplica implements IStirProcess {

	private final CookingPotReplica cookingPot;

	public StirProcessReplica(PawnReplica performer, CookingPotReplica cookingPot) {
		super(performer);
		this.cookingPot = cookingPot;
		cookingPot.setStirrer(performer);
	}

	@Override
	public CookingPotReplica getCookingPot() {
		return cookingPot;
	}

	/** The in-process game shares every object with the bots, so no reference is hidden. */
	@Override
	public boolean isCookingPotHidden() {
		return false;
	}
}
