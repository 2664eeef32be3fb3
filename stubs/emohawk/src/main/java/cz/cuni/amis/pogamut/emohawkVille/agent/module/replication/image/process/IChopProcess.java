package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IChoppingBoard;

/** Stand-in for the game framework's chop process: a pawn chopping the food on a board. Not the original. */
public interface IChopProcess {

	IChoppingBoard getBoard();

	boolean isBoardHidden();
}
