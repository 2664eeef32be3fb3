package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's configuration message: the bot's settings in the game. Not the original. */
public class ConfigChange implements IWorldObject {

	private final UnrealId id;

	public ConfigChange(UnrealId botId) {
		this.id = UnrealId.get(botId.getStringId() + "_CONFIG");
	}

	@Override
	public UnrealId getId() {
		return id;
	}
}
