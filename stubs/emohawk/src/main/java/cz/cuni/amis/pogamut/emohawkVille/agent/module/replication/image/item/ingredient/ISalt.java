package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

/** Stand-in for the game framework's salt. Not the original. */
public interface ISalt extends IIngredient {
}
