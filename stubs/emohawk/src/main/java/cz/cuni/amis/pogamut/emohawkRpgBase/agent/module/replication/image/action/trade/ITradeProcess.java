package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItem;

/** Stand-in for the game framework's trade process: one side of a trade, what it offers and its partner. Not the original. */
public interface ITradeProcess {

	IBartererReplica getBarterPartner();

	/** The partner's side of the trade, or null. */
	ITradeProcess getBarterPartnerProcess();

	Iterable<? extends IItem> readOffer();
}
