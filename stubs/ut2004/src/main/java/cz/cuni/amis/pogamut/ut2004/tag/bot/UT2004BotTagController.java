package cz.cuni.amis.pogamut.ut2004.tag.bot;

import cz.cuni.amis.pogamut.base.communication.command.IAct;
import cz.cuni.amis.pogamut.ut2004.bot.impl.BotName;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004BotModuleController;

/** Stand-in for the tag game's bot controller: a module controller with the tag module and the raw command sender. Not the original. */
public class UT2004BotTagController extends UT2004BotModuleController<UT2004Bot> {

	protected TagInfo tag;
	protected IAct act;

	@Override
	public void initializeController(UT2004Bot bot) {
		super.initializeController(bot);
		tag = new TagInfo(bot);
		act = bot.getAct();
	}

	public BotName getName() {
		return bot.getBotName();
	}
}
