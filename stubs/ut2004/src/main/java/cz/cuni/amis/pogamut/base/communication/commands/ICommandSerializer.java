package cz.cuni.amis.pogamut.base.communication.commands;

/** Stand-in for the game framework's command serializer of the older API: the in-process game takes the commands as they are. Not the original. */
public interface ICommandSerializer {
}
