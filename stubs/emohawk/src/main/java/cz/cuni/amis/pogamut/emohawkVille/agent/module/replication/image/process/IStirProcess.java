package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.process;

import cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware.ICookingPot;

/** Stand-in for the game framework's stir process: a pawn stirring a pot. Not the original. */
public interface IStirProcess {

	ICookingPot getCookingPot();

	boolean isCookingPotHidden();
}
