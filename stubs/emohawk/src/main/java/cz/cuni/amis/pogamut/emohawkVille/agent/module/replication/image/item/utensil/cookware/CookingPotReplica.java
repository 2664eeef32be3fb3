package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;

/** Stand-in for the game framework's cooking pot replica. Not the original. */
public class CookingPotReplica extends AbstractCookwareReplica implements ICookingPot {

	public static final CookwareStats STATS = new CookwareStats(3);

	protected PawnReplica stirrer;

	@Override
	protected CookwareStats getStats() {
		return STATS;
	}

	/** The in-process game shares every object with the bots, so no reference is hidden. */
	@Override
	public boolean isStirrerHidden() {
		return false;
	}

	@Override
	public PawnReplica getStirrer() {
		return stirrer;
	}

	public void setStirrer(PawnReplica stirrer) {
		this.stirrer = stirrer;
	}
}
