package cz.cuni.amis.pogamut.base.communication.translator.event;

/** Stand-in for the game framework's world change event: a message that changes the world view, stamped with its time. Not the original. */
public interface IWorldChangeEvent {

	long getSimTime();
}
