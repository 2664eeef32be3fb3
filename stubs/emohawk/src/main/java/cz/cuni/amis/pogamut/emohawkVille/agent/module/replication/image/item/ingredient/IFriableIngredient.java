package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

/** Stand-in for the game framework's friable ingredient: how far each side is fried, 0 to 1. Not the original. */
public interface IFriableIngredient extends IIngredient {

	float getBottomFriedness();

	float getTopFriedness();
}
