package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item;

import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.ItemMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization.item.ingredient.IIngredientMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.Things.*;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.IWater;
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
 * Stand-in for the game framework's memorizations of the kitchen world's simple things, one class per kind of
 * replica.item.Things (same names). Not the original.
 */
public final class Things {

	private Things() {
	}

	/** Food as last seen: its volume, how far it was boiled and fried, and for a stack its count. */
	public abstract static class IngredientMemorization<M extends IngredientReplica> extends ItemMemorization<M> implements IIngredientMemorization<M> {
		protected final float volume;
		protected final float boiledness;
		protected final float bottomFriedness;
		protected final float topFriedness;
		protected final int count;

		public IngredientMemorization(M object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
			volume = object.getVolume();
			boiledness = object.getBoiledness();
			bottomFriedness = object.getBottomFriedness();
			topFriedness = object.getTopFriedness();
			count = object instanceof PieceReplica ? ((PieceReplica) object).getCount() : 1;
		}

		@Override
		public float getVolume() {
			return volume;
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

		public int getCount() {
			return count;
		}
	}

	public static class PotatoMemorization extends IngredientMemorization<PotatoReplica> implements IPotato {
		public PotatoMemorization(PotatoReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class BeefMemorization extends IngredientMemorization<BeefReplica> implements IBeef {
		public BeefMemorization(BeefReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class TomatoMemorization extends IngredientMemorization<TomatoReplica> implements ITomato {
		public TomatoMemorization(TomatoReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class YellowPepperMemorization extends IngredientMemorization<YellowPepperReplica> implements IYellowPepper {
		public YellowPepperMemorization(YellowPepperReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class TomatoSliceMemorization extends IngredientMemorization<TomatoSliceReplica> implements ITomatoSlice {
		public TomatoSliceMemorization(TomatoSliceReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class YellowPepperSliceMemorization extends IngredientMemorization<YellowPepperSliceReplica> implements IYellowPepperSlice {
		public YellowPepperSliceMemorization(YellowPepperSliceReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class SaltMemorization extends IngredientMemorization<SaltReplica> implements ISalt {
		public SaltMemorization(SaltReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class WaterMemorization extends IngredientMemorization<WaterReplica> implements IWater {
		public WaterMemorization(WaterReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class KitchenKnifeMemorization extends ItemMemorization<KitchenKnifeReplica> implements IKitchenKnife {
		public KitchenKnifeMemorization(KitchenKnifeReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class ScoopMemorization extends ItemMemorization<ScoopReplica> implements IScoop {
		public ScoopMemorization(ScoopReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}

	public static class TurnerMemorization extends ItemMemorization<TurnerReplica> implements ITurner {
		public TurnerMemorization(TurnerReplica object, ObservationMemory memory, IDeferredConstructorChainer chainer) {
			super(object, memory, chainer);
		}
	}
}
