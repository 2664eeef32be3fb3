package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

/** Stand-in for the game framework's frying pan replica. Not the original. */
public class FryingPanReplica extends AbstractCookwareReplica implements IFryingPan {

	public static final CookwareStats STATS = new CookwareStats(1);

	@Override
	protected CookwareStats getStats() {
		return STATS;
	}
}
