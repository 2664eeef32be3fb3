package cz.cuni.amis.pogamut.ut2004multi.bot.impl;

import java.util.Random;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;
import cz.cuni.amis.pogamut.base3d.worldview.object.ILocated;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensomotoric.Weaponry;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.AgentInfo;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Game;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Players;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.Senses;
import cz.cuni.amis.pogamut.ut2004.agent.module.sensor.WeaponPrefs;
import cz.cuni.amis.pogamut.ut2004.agent.navigation.UTPathExecutor;
import cz.cuni.amis.pogamut.ut2004.bot.command.ImprovedShooting;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;

/**
 * Stand-in for the game framework's controller of a bot started with others by one runner: the module
 * controller's modules behind getters and the knowledge the bots of the run share. Not the
 * original.
 */
public class UT2004BotMultiController extends UT2004BotModuleController<UT2004Bot> {

	private SharedKnowledge shared;

	@Override
	public void initializeController(UT2004Bot bot) {
		super.initializeController(bot);
		if (shared == null) shared = new SharedKnowledge();
		shared.add(bot);
	}

	/** Set by the runner before the bot joins the game: what the bots it starts share. */
	public void setShared(SharedKnowledge shared) {
		this.shared = shared;
	}

	public SharedKnowledge getShared() {
		return shared;
	}

	public IVisionWorldView getWorld() {
		return world;
	}

	public IAct getAct() {
		return bot.getAct();
	}

	public UTPathExecutor<ILocated> getPathExecutor() {
		return pathExecutor;
	}

	public WeaponPrefs getWeaponPrefs() {
		return weaponPrefs;
	}

	public Weaponry getWeaponry() {
		return weaponry;
	}

	public Players getPlayers() {
		return players;
	}

	public Senses getSenses() {
		return senses;
	}

	public ImprovedShooting getShoot() {
		return shoot;
	}

	public Game getGame() {
		return game;
	}

	public AgentInfo getInfo() {
		return info;
	}

	public Random getRandom() {
		return random;
	}
}
