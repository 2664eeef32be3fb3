/*
 * Supplies the boiling-specific hooks of the cooked-ingredient acquisition task. Boiling needs a
 * cooking pot holding 1 to 2 units of water or broth. Once such a pot is placed ready, the work is
 * handed to a BoilTask. Completion is judged per ingredient by boiledness reaching exactly 1.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IWater;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IBoilableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IBroth;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookingPot;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;

public class AcquireBoiledIngredientTask extends AbstractAcquireCookedIngredientTask {
	
	
	
	public AcquireBoiledIngredientTask(
			EmohawkVilleChefBot<?> bot,
			Class<? extends IBoilableIngredient> ingredientClass,
			double goalVolume) {
		
		super(bot, ingredientClass, goalVolume);
	}
	
	
	
	@Override
	protected boolean isCompatibleCookware(ICookware cookware) {
		return cookware instanceof ICookingPot;
	}
	
	@Override
	protected Predicate<IItem> getCookingLiquidPredicate() {
		return waterPredicate;
	}
	
	@Override
	protected float getMinCookingLiquidVolume() {
		return 1.0f;
	}
	
	@Override
	protected float getMaxCookingLiquidVolume() {
		return 2.0f;
	}
	
	
	/**
	 * Ingredients that are not boilable count as cooked, so only boilable ones can hold the task
	 * back; a boiledness below 1 keeps it unfinished.
	 */
	@Override
	protected boolean isCooked(IIngredient ingredient) {
		return !(ingredient instanceof IBoilableIngredient)
				|| ((IBoilableIngredient)ingredient).getBoiledness() == 1;
	}
	
	/**
	 * The cookware's owner is cast to a stove plate, so this needs a pot in the PLACED_READY state
	 * sitting on a plate; the search duration passed is unbounded.
	 */
	@Override
	protected ITask makeCookTask() {
		return new BoilTask(bot,
				(IStovePlate)findCookwareInMemory(CookwareState.PLACED_READY).getOwnerPossessor(),
				Double.POSITIVE_INFINITY);
	}
	
	
	
	@Override
	public String getName() {
		return "Acquire boiled " + ingredientClass.getSimpleName();
	}
	
	
	
	protected final static Predicate<IItem> waterPredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return i instanceof IWater || i instanceof IBroth;
		}
	};
	
	
	
}
