package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IFriableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.IFryingPan;

/**
 * Acquires a friable ingredient by frying it in a frying pan. Frying needs no cooking liquid, so no item is one and
 * any amount (none) will do.
 */
public class AcquireFriedIngredientTask extends AbstractAcquireCookedIngredientTask {

	public AcquireFriedIngredientTask(
			EmohawkVilleChefBot<?> bot,
			Class<? extends IFriableIngredient> ingredientClass,
			double goalVolume) {

		super(bot, ingredientClass, goalVolume);
	}

	@Override
	protected boolean isCompatibleCookware(ICookware cookware) {
		return cookware instanceof IFryingPan;
	}

	@Override
	protected Predicate<IItem> getCookingLiquidPredicate() {
		return Predicates.alwaysFalse();
	}

	@Override
	protected float getMinCookingLiquidVolume() {
		return Float.NEGATIVE_INFINITY;
	}

	@Override
	protected float getMaxCookingLiquidVolume() {
		return Float.POSITIVE_INFINITY;
	}

	/**
	 * Both sides must be fried through.
	 */
	@Override
	protected boolean isCooked(IIngredient ingredient) {
		return !(ingredient instanceof IFriableIngredient)
				|| (((IFriableIngredient) ingredient).getBottomFriedness() == 1
						&& ((IFriableIngredient) ingredient).getTopFriedness() == 1);
	}

	/**
	 * The cast assumes the ready pan sits on a stove plate.
	 */
	@Override
	protected ITask makeCookTask() {
		return new FryTask(bot,
				(IStovePlate) findCookwareInMemory(CookwareState.PLACED_READY).getOwnerPossessor(),
				Double.POSITIVE_INFINITY);
	}

	@Override
	public String getName() {
		return "Acquire fried " + ingredientClass.getSimpleName();
	}
}
