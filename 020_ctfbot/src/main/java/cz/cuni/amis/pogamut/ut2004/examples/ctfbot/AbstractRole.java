package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;

/**
 * Base for roles: holds the owning bot and its logger.
 */
public abstract class AbstractRole implements ITeamRole {
	
	
	protected CTFBot bot;
	protected LogCategory log;

	public AbstractRole(CTFBot bot) {
		this.bot = bot;
		// The bot must not be null, and its logger is captured once at construction.
		this.log = bot.getLog();
	}
	
	/**
	 * Shortcut method that simply returns the current world view!
	 * @return
	 */
	protected IVisionWorldView getWorld() {
		return bot.getWorld();
	}
}
