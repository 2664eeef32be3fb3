package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;

/** Stand-in for the game framework's ingredient replica. Not the original. */
public interface IIngredientReplica extends IIngredient, IItemReplica {
}
