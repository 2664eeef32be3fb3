package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructor;
import cz.cuni.amis.pogamut.emohawk.agent.module.observationMemory.IDeferredConstructorChainer;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.ObservationMemory;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.AbstractMemorization;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.AbstractItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Stand-in for the game framework's item memorization: the item's id, name, where it lay and the memorization of its holder. Not the original. */
public class ItemMemorization<M extends AbstractItemReplica> extends AbstractMemorization implements IItemMemorization<M> {

	protected final int gameObjectId;
	protected final String displayName;
	protected final Location actorLocation;
	protected IPossessor owner;

	public ItemMemorization(final M object, final ObservationMemory memory, IDeferredConstructorChainer chainer) {
		super(memory);
		gameObjectId = object.getGameObjectId();
		displayName = object.getDisplayName();
		actorLocation = object.getActorLocation();
		chainer.addDeferredConstructor(new IDeferredConstructor() {
			@Override
			public void construct() {
				owner = (IPossessor) memory.getMemorization(object.getOwnerPossessor());
			}
		});
	}

	@Override
	public int getGameObjectId() {
		return gameObjectId;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public Location getActorLocation() {
		return actorLocation;
	}

	/** The memorization of the holder, or null when the item lay somewhere. */
	@Override
	public IPossessor getOwnerPossessor() {
		return owner;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
