package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

import cz.cuni.amis.pogamut.emohawkRpgBase.agent.module.replication.image.item.container.IPossessor;

/** Stand-in for the game framework's cooking pot: cookware to boil in, maybe stirred by a pawn. Not the original. */
public interface ICookingPot extends ICookware {

	boolean isStirrerHidden();

	/** The pawn stirring the pot, or null. */
	IPossessor getStirrer();
}
