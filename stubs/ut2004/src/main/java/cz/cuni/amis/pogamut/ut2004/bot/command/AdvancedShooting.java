package cz.cuni.amis.pogamut.ut2004.bot.command;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.unreal.communication.messages.UnrealId;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.Shoot;
import cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands.StopShooting;

/** Stand-in for the game framework's shooting module: fire at a player or a place, and cease fire. Not the original. */
public class AdvancedShooting {

	private final UT2004Bot bot;

	public AdvancedShooting(UT2004Bot bot) {
		this.bot = bot;
	}

	/** Fires at the target: a player (followed while it is seen) or a place. */
	public void shoot(ILocated target) {
		if (target instanceof IWorldObject) shoot(((IWorldObject) target).getId());
		else bot.getAct().act(new Shoot().setLocation(target.getLocation()));
	}

	public void shoot(UnrealId target) {
		bot.getAct().act(new Shoot().setTarget(target));
	}

	public void stopShooting() {
		bot.getAct().act(new StopShooting());
	}
}
