package cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.action.trade;

import java.util.ArrayList;
import java.util.List;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.IItemReplica;
import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;

/**
 * Stand-in for the game framework's trade process replica: one side of a trade, the items it offers and whether it
 * accepts. When both sides accept, the game hands each side's offer to the other. Not the original.
 */
public class TradeProcessReplica extends AbstractProcessReplica implements ITradeProcess {

	protected final IBartererReplica partner;
	protected TradeProcessReplica partnerProcess;
	/** What this side offers; the game changes it. */
	public final List<IItemReplica> offer = new ArrayList<IItemReplica>();
	public boolean accepted;

	public TradeProcessReplica(IBartererReplica performer, IBartererReplica partner) {
		super(performer);
		this.partner = partner;
	}

	/** Makes the two sides of one trade. */
	public static TradeProcessReplica open(IBartererReplica performer, IBartererReplica partner) {
		TradeProcessReplica mine = new TradeProcessReplica(performer, partner);
		mine.partnerProcess = new TradeProcessReplica(partner, performer);
		mine.partnerProcess.partnerProcess = mine;
		return mine;
	}

	@Override
	public IBartererReplica getBarterPartner() {
		return partner;
	}

	@Override
	public TradeProcessReplica getBarterPartnerProcess() {
		return partnerProcess;
	}

	@Override
	public List<IItemReplica> readOffer() {
		return new ArrayList<IItemReplica>(offer);
	}

	/** Tells the game whether this side accepts the offers as they stand. */
	public void sendHasAccepted(boolean accepted) {
		((PawnReplica) performer).act("accept", null, accepted);
	}
}
