package cz.cuni.amis.pogamut.ut2004.bot.impl;

/** Stand-in for the game framework's bot name: a base and a line of info after it, shown as the bot's name in the game. Not the original. */
public class BotName {

	private final UT2004Bot bot;
	private String base;
	private String info;

	public BotName(UT2004Bot bot) {
		this.bot = bot;
	}

	public void setNameBase(String base) {
		this.base = base;
		show();
	}

	public void setInfo(String info) {
		this.info = info;
		show();
	}

	private void show() {
		if (base == null) base = bot.getName();
		bot.getBody().setName(info == null ? base : base + " [" + info + "]");
	}
}
