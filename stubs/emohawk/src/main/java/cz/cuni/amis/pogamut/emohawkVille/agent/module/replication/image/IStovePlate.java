package cz.cuni.amis.pogamut.emohawkVille.agent.module.replication.image;

/** Stand-in for the game framework's stove plate: one of a stove's four plates, where cookware heats. Not the original. */
public interface IStovePlate {

	int getGameObjectId();
}
