package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.IDishwarePlate;

/** Stand-in for the game framework's eat process: a pawn eating from a plate. Not the original. */
public interface IEatProcess {

	IDishwarePlate getPlate();
}
