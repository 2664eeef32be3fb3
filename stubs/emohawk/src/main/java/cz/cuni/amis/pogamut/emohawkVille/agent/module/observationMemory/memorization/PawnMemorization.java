package cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.memorization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.AbstractMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.action.trade.IBartererMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;

/** Stand-in for the game framework's pawn memorization: where a pawn stood and what it held. Not the original. */
public class PawnMemorization<T extends PawnReplica> extends AbstractMemorization implements IBartererMemorization<T> {

	protected final int gameObjectId;
	protected final Location actorLocation;
	protected final List<IItemMemorization<?>> inventory = new ArrayList<IItemMemorization<?>>();

	public PawnMemorization(final T object, final ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(memory);
		gameObjectId = object.getGameObjectId();
		actorLocation = object.getActorLocation();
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

	@Override
	public Collection<IItemMemorization<?>> readInventory() {
		return Collections.unmodifiableList(inventory);
	}
}
