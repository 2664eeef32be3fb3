package cz.cuni.amis.pogamut.ut2004.examples.ctfbot;

import cz.cuni.amis.pogamut.base.utils.logging.LogCategory;
import cz.cuni.amis.pogamut.base3d.worldview.IVisionWorldView;

/**
 * Base for bot modules: holds the owning bot and the logger taken from it when the module is
 * built.
 */
public abstract class AbstractModule {

	/**
	 * Bot that uses this module.
	 */
	protected CTFBot bot = null;
	protected LogCategory log = null;

	public AbstractModule(CTFBot _bot) {
		this.bot = _bot;
		// The bot is dereferenced at once, so a null bot fails here.
		this.log = bot.getLog();
		System.out.println("COMBAT constructor");
	}
	
	/**
	 * Shortcut method that simply returns the current world view!
	 * @return
	 */
	protected IVisionWorldView getWorld() {
		return bot.getWorld();
	}

}
