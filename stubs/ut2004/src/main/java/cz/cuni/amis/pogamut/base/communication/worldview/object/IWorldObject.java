package cz.cuni.amis.pogamut.base.communication.worldview.object;

import cz.cuni.amis.pogamut.base.communication.worldview.event.IWorldEvent;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;

/** Stand-in for the game framework's world object: a thing of the world view with an id. Not the original. */
public interface IWorldObject extends IWorldEvent {

	UnrealId getId();
}
