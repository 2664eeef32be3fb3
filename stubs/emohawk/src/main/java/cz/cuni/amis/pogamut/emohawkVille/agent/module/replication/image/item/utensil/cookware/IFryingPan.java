package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image.item.utensil.cookware;

/** Stand-in for the game framework's frying pan: cookware to fry in. Not the original. */
public interface IFryingPan extends ICookware {
}
