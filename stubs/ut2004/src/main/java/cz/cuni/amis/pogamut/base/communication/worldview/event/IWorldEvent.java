package cz.cuni.amis.pogamut.base.communication.worldview.event;

/** Stand-in for the game framework's world event: anything the world view hands to its listeners. Not the original. */
public interface IWorldEvent {
}
