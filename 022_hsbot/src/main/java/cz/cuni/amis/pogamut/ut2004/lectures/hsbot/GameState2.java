/*
 * Holds one predicted situation of a bot: the nav point it occupies, the game time and a search
 * depth, plus tests of that time against the fixed phase thresholds.
 */
package cz.cuni.amis.pogamut.ut2004.lectures.hsbot;

import cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages.NavPoint;

class GameState2 {

	static final double HIDE_ENDTIME = 8;
	
	static final double RESTRICTED_AREA_TIME = 5; // How long the area 
		// stays blocked
	static final double RESTRICTED_AREA_ENDTIME = 13; // After these restricted
		// is not active

	NavPoint me;
	double time;
	int depth;
	
	public GameState2(double time, NavPoint me, int depth) {
		this.me = me;
		this.time = time;
		this.depth = depth;
	}
	
	boolean seekerCanBeCaptured() {
		return time > RESTRICTED_AREA_ENDTIME;
	}
	
	/**
	 * True only strictly between 8 and 13; a time of 10 passes, while exactly 8 or 13 fails.
	 */
	boolean cantBeInRestrictedArea() {
		return HIDE_ENDTIME < time && time < RESTRICTED_AREA_ENDTIME;
	}
}
