/*
 * Keeps five fields and gives no getters for skin or skill, unlike the framework's command, which
 * has more fields, each with a getter.
 */
package cz.cuni.amis.pogamut.ut2004.communication.messages.gbcommands;

import cz.cuni.amis.pogamut.base.communication.messages.CommandMessage;
import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

/** Stand-in for the game framework's command that brings a bot into the game with its name, team and start. Not the original. */
public class Initialize extends CommandMessage {

	private String name;
	private Integer team;
	private Location location;
	private String skin;
	private Integer desiredSkill;

	public Initialize setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	public Initialize setTeam(Integer team) {
		this.team = team;
		return this;
	}

	public Integer getTeam() {
		return team;
	}

	public Initialize setLocation(Location location) {
		this.location = location;
		return this;
	}

	public Location getLocation() {
		return location;
	}

	public Initialize setSkin(String skin) {
		this.skin = skin;
		return this;
	}

	public Initialize setDesiredSkill(Integer desiredSkill) {
		this.desiredSkill = desiredSkill;
		return this;
	}

	@Override
	public String toString() {
		return "Initialize" + (name == null ? "" : " " + name) + (team == null ? "" : " team " + team)
				+ (location == null ? "" : " at " + location) + (skin == null ? "" : " skin " + skin)
				+ (desiredSkill == null ? "" : " skill " + desiredSkill);
	}
}
