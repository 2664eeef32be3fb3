package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IBoilableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IScoop;

/**
 * Boils the ingredients in the pot on the given stove plate: with a scoop at hand, keeps the pot between 100 and 120
 * degrees (stove power 3) and watches it until every boilable ingredient is boiled through.
 */
public class BoilTask extends AbstractCookTask {

	public BoilTask(EmohawkVilleChefBot<?> bot, IStovePlate stovePlate, double searchDuration) {
		super(bot, stovePlate, searchDuration);
	}

	@Override
	protected Predicate<IItem> getToolPredicate() {
		return scoopPredicate;
	}

	/**
	 * The liquid itself counts as cooked.
	 */
	@Override
	protected boolean isCooked(IIngredient ingredient) {
		return !(ingredient instanceof IBoilableIngredient) || ((IBoilableIngredient) ingredient).getBoiledness() == 1;
	}

	@Override
	protected float getCookingRange() {
		return (float) bot.getActionRegistry().getSetStovePowerAction().getRange();
	}

	@Override
	protected float getMinCookingTemperature() {
		return 100;
	}

	@Override
	protected float getMaxCookingTemperature() {
		return 120;
	}

	@Override
	protected void cookingLogic() {
		bot.getMove().turnTo(findStovePlateInMemory().getActorLocation());
	}

	@Override
	protected int getTargetStovePower() {
		return 3;
	}

	@Override
	public String getName() {
		return "Boil";
	}

	protected final static Predicate<IItem> scoopPredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return i instanceof IScoop;
		}
	};
}
