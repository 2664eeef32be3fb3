package cz.cuni.amis.pogamut.ut2004.communication.messages.gbinfomessages;

import cz.cuni.amis.pogamut.base.communication.worldview.object.IWorldObject;
import cz.cuni.amis.pogamut.ut2004.communication.messages.UnrealId;

/** Stand-in for the game framework's team score message: the score of one team in a team game. Not the original. */
public class TeamScore implements IWorldObject {

	private final UnrealId id;
	private final int team;
	private int score;

	public TeamScore(int team) {
		this.id = UnrealId.get("TeamScore" + team);
		this.team = team;
	}

	@Override
	public UnrealId getId() {
		return id;
	}

	public int getTeam() {
		return team;
	}

	public int getScore() {
		return score;
	}
}
