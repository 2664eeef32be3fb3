package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.AbstractMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.container.IContainerMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.IStovePlate;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StovePlateReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.StoveReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookware;

/** Stand-in for the game framework's stove plate memorization: a stove plate, its stove and the cookware on it. Not the original. */
public class StovePlateMemorization extends AbstractMemorization implements IContainerMemorization<StovePlateReplica>, IStovePlate {

	protected final int gameObjectId;
	protected final Location actorLocation;
	protected final StoveReplica stove;
	protected final List<IItemMemorization<?>> inventory = new ArrayList<IItemMemorization<?>>();

	public StovePlateMemorization(final StovePlateReplica object, final ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(memory);
		gameObjectId = object.getGameObjectId();
		actorLocation = object.getActorLocation();
		stove = object.getStove();
		rememberInventory(object, memory, chainer, inventory);
	}

	@Override
	public int getGameObjectId() {
		return gameObjectId;
	}

	@Override
	public Location getActorLocation() {
		return actorLocation;
	}

	/** The stove the plate belongs to. */
	public StoveReplica getStove() {
		return stove;
	}

	@Override
	public Collection<IItemMemorization<?>> readInventory() {
		return Collections.unmodifiableList(inventory);
	}

	@Override
	public boolean canStore(IItem item) {
		return inventory.isEmpty() && item instanceof ICookware;
	}

	@Override
	public boolean canRelease(IItem item) {
		return true;
	}
}
