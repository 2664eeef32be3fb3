package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.AbstractItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ICountableItem;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IMergeableItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.ISubstanceItemReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.IIngredientReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.ISalt;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.meat.IBeef;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IPotato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomato;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.ITomatoSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepper;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.ingredient.vegetable.IYellowPepperSlice;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IKitchenKnife;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IScoop;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ITurner;

/**
 * Stand-in for the game framework's item replicas of the kitchen world's simple things, one class per kind (the
 * memorization classes of the same names are in observationMemory.memorization.item.Things). Not the original.
 */
public final class Things {

	private Things() {
	}

	/** Food with a volume, and how far it is boiled and fried (0 to 1); the game cooks it. */
	public abstract static class IngredientReplica extends AbstractItemReplica implements IIngredientReplica {
		protected float volume;
		protected float boiledness;
		protected float bottomFriedness;
		protected float topFriedness;

		@Override
		public float getVolume() {
			return volume;
		}

		public void setVolume(float volume) {
			this.volume = volume;
		}

		public float getBoiledness() {
			return boiledness;
		}

		public float getBottomFriedness() {
			return bottomFriedness;
		}

		public float getTopFriedness() {
			return topFriedness;
		}

		/** Cooks the food on for a share of the time it takes; both sides fry alike. */
		public void cook(boolean boil, float share) {
			if (boil) boiledness = Math.min(1, boiledness + share);
			else bottomFriedness = topFriedness = Math.min(1, bottomFriedness + share);
		}
	}

	/** A stack of like pieces (slices, bits): its volume is the count times one piece's. */
	public abstract static class PieceReplica extends IngredientReplica implements ICountableItem, IMergeableItemReplica {
		protected int count = 1;

		@Override
		public int getCount() {
			return count;
		}

		public void setPieces(int count, float volume) {
			this.count = count;
			this.volume = volume;
		}
	}

	public static class PotatoReplica extends IngredientReplica implements IPotato, IChoppableItemReplica {
	}

	public static class BeefReplica extends IngredientReplica implements IBeef, IChoppableItemReplica {
	}

	public static class TomatoReplica extends IngredientReplica implements ITomato, IChoppableItemReplica {
	}

	public static class YellowPepperReplica extends IngredientReplica implements IYellowPepper, IChoppableItemReplica {
	}

	public static class TomatoSliceReplica extends PieceReplica implements ITomatoSlice {
	}

	public static class YellowPepperSliceReplica extends PieceReplica implements IYellowPepperSlice {
	}

	public static class SaltReplica extends IngredientReplica implements ISalt {
	}

	public static class WaterReplica extends IngredientReplica implements IWater, ISubstanceItemReplica {
		@Override
		public float getAmount() {
			return volume;
		}
	}

	public static class KitchenKnifeReplica extends AbstractItemReplica implements IKitchenKnife {
	}

	public static class ScoopReplica extends AbstractItemReplica implements IScoop {
	}

	public static class TurnerReplica extends AbstractItemReplica implements ITurner {
	}
}
