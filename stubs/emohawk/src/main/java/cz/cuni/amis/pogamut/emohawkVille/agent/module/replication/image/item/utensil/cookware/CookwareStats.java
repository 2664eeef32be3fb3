package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

/** Stand-in for the game framework's cookware stats: what a kind of cookware holds. Not the original. */
public class CookwareStats {

	private final float foodCapacity;

	public CookwareStats(float foodCapacity) {
		this.foodCapacity = foodCapacity;
	}

	/** The volume of food (liquid included) it holds. */
	public float getFoodCapacity() {
		return foodCapacity;
	}
}
