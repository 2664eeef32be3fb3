package model;

import SteeringProperties.LeaderFollowingProperties;
import SteeringProperties.ObstacleAvoidanceProperties;
import SteeringProperties.PathFollowingProperties;
import SteeringProperties.PeopleAvoidanceProperties;
import SteeringProperties.SteeringProperties_2;
import SteeringProperties.TargetApproachingProperties;

import Steerings.SteeringManager;
import Steerings.SteeringType;

import controller.ControllerMain;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;
import cz.cuni.amis.pogamut.ut2004.bot.impl.UT2004Bot;

import java.io.Serializable;
import java.util.HashMap;

import view.ViewCharacterPane;

/**
 * A character: its name, start location and the properties of each of its steerings. It is saved with the
 * project; the controller, its panel and its running bot are not.
 */
public class ModelChar implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The character's bot while it plays, else null. */
	public transient UT2004Bot myBot;

	private transient ControllerMain controller;
	private transient ViewCharacterPane viewCharacterPane;

	private String name;
	private final Location startLocation = SteeringManager.getRandomStartLocation();
	private final HashMap<SteeringType, SteeringProperties_2> mySteerings = new HashMap<SteeringType, SteeringProperties_2>();
	private boolean active;

	public ModelChar(ControllerMain controller) {
		this.controller = controller;
		this.name = "Bot" + (controller.getCharacterCount() + 1);
		mySteerings.put(SteeringType.OBSTACLE_AVOIDANCE, new ObstacleAvoidanceProperties());
		mySteerings.put(SteeringType.TARGET_APPROACHING, new TargetApproachingProperties());
		mySteerings.put(SteeringType.PEOPLE_AVOIDANCE, new PeopleAvoidanceProperties());
		mySteerings.put(SteeringType.LEADER_FOLLOWING, new LeaderFollowingProperties());
		mySteerings.put(SteeringType.PATH_FOLLOWING, new PathFollowingProperties());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Location getStartLocation() {
		return startLocation;
	}

	public HashMap<SteeringType, SteeringProperties_2> getMySteerings() {
		return mySteerings;
	}

	public SteeringProperties_2 getActiveProperties(SteeringType type) {
		return mySteerings.get(type);
	}

	/** Whether this is the character being edited. */
	public boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	public ViewCharacterPane getViewCharacterPane() {
		return viewCharacterPane;
	}

	public void setViewCharacterPane(ViewCharacterPane viewCharacterPane) {
		this.viewCharacterPane = viewCharacterPane;
	}

	/** Gives a loaded character the parts that are not saved. */
	public void setAfterSerialization(ControllerMain controller, ViewCharacterPane viewCharacterPane) {
		this.controller = controller;
		this.viewCharacterPane = viewCharacterPane;
	}
}
