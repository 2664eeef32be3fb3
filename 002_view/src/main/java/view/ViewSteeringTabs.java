package view;

import Steerings.SteeringType;

import controller.ControllerMain;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

/** The tabs with the steerings of the active character, one for each steering type. */
public class ViewSteeringTabs extends JTabbedPane {

	private final ControllerMain controller;

	public ViewSteeringTabs(ControllerMain controller) {
		this.controller = controller;
		setPreferredSize(new Dimension(800, 480));
	}

	/** The colour of a tab whose steering is active, or not. */
	public static Color getActiveTabColor(boolean active) {
		return active ? new Color(150, 220, 150) : null;
	}

	/** Shows the steerings of the active character. */
	public void display() {
		displayEmpty();
		if (controller.getActiveCharacter() == null) return;
		addTab(SteeringType.OBSTACLE_AVOIDANCE, new ViewTabObstacleAvoidance(controller, 0));
		addTab(SteeringType.TARGET_APPROACHING, new ViewTabTargetApproaching(controller, 1));
		addTab(SteeringType.PEOPLE_AVOIDANCE, new ViewTabPeopleAvoidance(controller, 2));
		addTab(SteeringType.LEADER_FOLLOWING, new ViewTabLeaderFollowing(controller, 3));
		addTab(SteeringType.PATH_FOLLOWING, new ViewTabPathFollowing(controller, 4));
	}

	private void addTab(SteeringType type, ViewTabAbstract tab) {
		addTab(type.toString(), tab);
		setBackgroundAt(getTabCount() - 1, getActiveTabColor(controller.getActiveProperties(type).isActive()));
	}

	/** Shows no tabs (no character is active). */
	public void displayEmpty() {
		removeAll();
	}
}
