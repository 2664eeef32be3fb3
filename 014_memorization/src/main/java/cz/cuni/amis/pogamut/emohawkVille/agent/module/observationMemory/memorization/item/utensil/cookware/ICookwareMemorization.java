/*
 * Joins the replica-side cookware view with the container and item memorization contracts, so a
 * cookware memorization can be used wherever any of them is expected.
 */
package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.ingredient.IIngredientMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookwareReplica;

import java.util.Collection;

/**
 * Interface for cookware memorizations.
 */
public interface ICookwareMemorization<MemorizedClas extends ICookwareReplica> extends ICookware, IContainerMemorization<MemorizedClas>, IItemMemorization<MemorizedClas> {

    /**
     * Redeclared so that every implementer returns ingredient memorizations;
     * AbstractCookwareMemorization builds them from the remembered inventory.
     */
    @Override
    Collection<? extends IIngredientMemorization<?>> readIngredients();
}
