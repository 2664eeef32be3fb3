package cz.cuni.amis.pogamut.ut2004.vip.protocol;

/** Stand-in for the VIP game's state of one bot in the round: its role. Not the original. */
public class CSBotState {

	public final CSBotRole role;

	public CSBotState(CSBotRole role) {
		this.role = role;
	}

	@Override
	public String toString() {
		return "CSBotState[" + role + "]";
	}
}
