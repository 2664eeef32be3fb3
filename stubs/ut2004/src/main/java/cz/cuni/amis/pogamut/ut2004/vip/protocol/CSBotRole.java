package cz.cuni.amis.pogamut.ut2004.vip.protocol;

/** Stand-in for the VIP game's roles: the VIP, who guards it, who hunts it. Not the original. */
public enum CSBotRole {
	COUNTER_TERRORIST, TERRORIST, VIP
}
