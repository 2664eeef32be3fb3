/*
 * Supplies the frying answers to the methods AbstractCookTask lets subclasses override: a turner
 * as the tool, a fixed temperature band and stove power, and a per-ingredient friedness test.
 * While cooking, the bot only keeps facing the remembered stove plate.
 */
package cz.cuni.amis.pogamut.emohawk.examples.chefbot.task;

import com.google.common.base.Predicate;

import cz.cuni.amis.pogamut.emohawk.examples.chefbot.EmohawkVilleChefBot;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IFriableIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ITurner;

/**
 * Fries the ingredients in the pan on the given stove plate: with a turner at hand, keeps the pan between 160 and 200
 * degrees (stove power 5) and watches it until every friable ingredient is fried on both sides.
 */
public class FryTask extends AbstractCookTask {

	public FryTask(EmohawkVilleChefBot<?> bot, IStovePlate stovePlate, double searchDuration) {
		super(bot, stovePlate, searchDuration);
	}

	@Override
	protected Predicate<IItem> getToolPredicate() {
		return turnerPredicate;
	}

	/**
	 * Ingredients that are not friable count as cooked, so only friable ones keep the task going;
	 * a friable one needs both sides at exactly 1, e.g. bottom 1 and top 0.9 is not cooked yet.
	 */
	@Override
	protected boolean isCooked(IIngredient ingredient) {
		return !(ingredient instanceof IFriableIngredient)
				|| (((IFriableIngredient) ingredient).getBottomFriedness() == 1
						&& ((IFriableIngredient) ingredient).getTopFriedness() == 1);
	}

	/**
	 * The cooking range is the reach of the set-stove-power action, narrowed to float.
	 */
	@Override
	protected float getCookingRange() {
		return (float) bot.getActionRegistry().getSetStovePowerAction().getRange();
	}

	@Override
	protected float getMinCookingTemperature() {
		return 160;
	}

	@Override
	protected float getMaxCookingTemperature() {
		return 200;
	}

	@Override
	protected void cookingLogic() {
		bot.getMove().turnTo(findStovePlateInMemory().getActorLocation());
	}

	@Override
	protected int getTargetStovePower() {
		return 5;
	}

	@Override
	public String getName() {
		return "Fry";
	}

	/**
	 * Shared by every FryTask; instanceof makes it false for a null item.
	 */
	protected final static Predicate<IItem> turnerPredicate = new Predicate<IItem>() {
		@Override
		public boolean apply(IItem i) {
			return i instanceof ITurner;
		}
	};
}
