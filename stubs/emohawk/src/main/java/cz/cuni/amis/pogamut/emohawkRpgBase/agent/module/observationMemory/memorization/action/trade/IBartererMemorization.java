package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.action.trade;

import java.util.Collection;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.observationMemory.memorization.item.IItemMemorization;

/** Stand-in for the game framework's barterer memorization: a pawn and what it held as the bot last saw them. Not the original. */
public interface IBartererMemorization<M> extends IPossessor {

	int getGameObjectId();

	@Override
	Collection<IItemMemorization<?>> readInventory();
}
