package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

/** Stand-in for the game framework's broth. Not the original. */
public interface IBroth extends IIngredient {
}
