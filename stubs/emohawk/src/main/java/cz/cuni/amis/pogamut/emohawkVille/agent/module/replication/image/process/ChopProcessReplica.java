package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.ChoppingBoardReplica;

/** Stand-in for the game framework's chop process replica: a pawn chopping the food on a board until a game time. Not the original. */
public class ChopProcessReplica extends AbstractProcessReplica implements IChopProcess {

	private final ChoppingBoardReplica board;
	private final double endTime;

	public ChopProcessReplica(PawnReplica performer, ChoppingBoardReplica board, double endTime) {
		super(performer);
		this.board = board;
		this.endTime = endTime;
	}

	@Override
	public ChoppingBoardReplica getBoard() {
		return board;
	}

	/** The in-process game shares every object with the bots, so no reference is hidden. */
	@Override
	public boolean isBoardHidden() {
		return false;
	}

	public double getEndTime() {
		return endTime;
	}
}
