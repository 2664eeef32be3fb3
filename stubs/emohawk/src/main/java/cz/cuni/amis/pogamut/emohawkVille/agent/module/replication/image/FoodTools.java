package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredient;

/** Stand-in for the game framework's food helpers: the ingredients among items, and whether food fits a capacity. Not the original. */
public class FoodTools {

	/** The items that are ingredients, typed as the caller needs them (replicas or memorizations). */
	@SuppressWarnings("unchecked")
	public static <I extends IIngredient> List<I> readIngredients(Collection<?> items) {
		List<I> ingredients = new ArrayList<I>();
		for (Object item : items)
			if (item instanceof IIngredient) ingredients.add((I) item);
		return ingredients;
	}

	/** Whether the item is food whose volume fits beside the ingredients within the capacity. */
	public static boolean canStoreFood(Collection<? extends IIngredient> ingredients, IItem item, float capacity) {
		if (!(item instanceof IIngredient)) return false;
		float volume = ((IIngredient) item).getVolume();
		for (IIngredient ingredient : ingredients) volume += ingredient.getVolume();
		return volume <= capacity;
	}
}
