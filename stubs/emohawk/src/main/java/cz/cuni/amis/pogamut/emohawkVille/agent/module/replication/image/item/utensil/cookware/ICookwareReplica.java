package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IContainerReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;

/** Stand-in for the game framework's cookware replica. Not the original. */
public interface ICookwareReplica extends ICookware, IContainerReplica, IItemReplica {

	@Override
	Collection<IIngredientReplica> readIngredients();
}
