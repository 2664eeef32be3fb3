package cz.cuni.amis.pogamut.ut2004.vip.protocol;

/** Stand-in for the VIP game's teams, with the game's team number of each. Not the original. */
public enum CSBotTeam {
	TERRORIST(0), COUNTER_TERRORIST(1);

	public final int ut2004Team;

	private CSBotTeam(int ut2004Team) {
		this.ut2004Team = ut2004Team;
	}
}
