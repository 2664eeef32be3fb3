package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

/** Stand-in for the game framework's boilable ingredient: how far it is boiled, 0 to 1. Not the original. */
public interface IBoilableIngredient extends IIngredient {

	float getBoiledness();
}
