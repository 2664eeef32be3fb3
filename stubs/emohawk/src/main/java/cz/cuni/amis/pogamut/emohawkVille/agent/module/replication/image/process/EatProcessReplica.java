package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.process.AbstractProcessReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.PawnReplica;
import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.DishwarePlateReplica;

/** Stand-in for the game framework's eat process replica: a pawn eating from a plate. Not the original. */
public class EatProcessReplica extends AbstractProcessReplica implements IEatProcess {

	private final DishwarePlateReplica plate;

	public EatProcessReplica(PawnReplica performer, DishwarePlateReplica plate) {
		super(performer);
		this.plate = plate;
	}

	@Override
	public DishwarePlateReplica getPlate() {
		return plate;
	}
}
