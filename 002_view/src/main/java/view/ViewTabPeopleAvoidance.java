package view;

import SteeringProperties.PeopleAvoidanceProperties;

import Steerings.SteeringType;

import controller.ControllerMain;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This tab enables the user to set the parameters of the people avoidance
 * steering.
 * 
 */
public class ViewTabPeopleAvoidance extends ViewTabAbstract {
	
	/** The label with the "Force from other bots" text. */
	private JLabel forceFromOtherPeopleLabel;
	
	/** The text field to enter the desired force from other people. */
	private JTextField forceFromOtherPeopleTextField;
	
	/** The label with the "Distance from other bots" text. */
	private JLabel distanceFromOtherPeopleLabel;
	
	/** The text field to enter the desired distance from other people. */
	private JTextField distanceFromOtherPeopleTextField;
	
	/**
	 * The only constructor. It copies the reference to the controller and then
	 * initializes the tab.
	 * 
	 * @param controller
	 *            The controller.
	 * @param order
	 *            Order of the tab in the tabs panel.
	 */
	public ViewTabPeopleAvoidance(ControllerMain controller, int order) {
		super(controller, order);

		description = 
			"This steering affects the bot only when another bot is too close. The\n" +
			"\"too close\" distance is one of two parameters of this steering\n" +
			"(reasonable values are about 200-600). The second parameter is the\n" +
			"force, with which the bot is repulsed from other bots who are too\n" +
			"close (reasonable values are about 100-200).\n";
		
		descriptionTextArea.setText(description);
		
		final GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(10, 10, 10, 10);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.anchor = GridBagConstraints.PAGE_END;
		
		forceFromOtherPeopleLabel = new JLabel("Force from other bots");
		c.gridx = 0;
		c.gridy = 5;
		add(forceFromOtherPeopleLabel, c);
		
		// Force and distance are ints in the properties, so the fields show and accept whole
		// numbers only.
		int oldForce = ((PeopleAvoidanceProperties) controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE))
				.getForceFromOtherPeople();
		forceFromOtherPeopleTextField = new JTextField(Integer.toString(oldForce));
		forceFromOtherPeopleTextField.setPreferredSize(new Dimension(100, 20));
		// Enter commits the value. Integer.parseInt throws NumberFormatException on text like
		// 150.5 or an empty field, leaving the force unchanged.
		forceFromOtherPeopleTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				forceFromOtherPeopleActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 5;
		add(forceFromOtherPeopleTextField, c);
		
		distanceFromOtherPeopleLabel = new JLabel("Distance from other bots");
		c.gridx = 0;
		c.gridy = 6;
		add(distanceFromOtherPeopleLabel, c);
		
		int oldDistance = ((PeopleAvoidanceProperties) controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE))
				.getDistanceFromOtherPeople();
		distanceFromOtherPeopleTextField = new JTextField(Integer.toString(oldDistance));
		distanceFromOtherPeopleTextField
				.setPreferredSize(new Dimension(100, 20));
		// As with the force, the distance is committed on Enter. A non-integer throws
		// NumberFormatException, and the old distance is kept.
		distanceFromOtherPeopleTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				distanceFromOtherPeopleActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 6;
		add(distanceFromOtherPeopleTextField, c);
		
		// A Check Box added at the bottom left corner. It switches the
		// steering between active and passive.
		boolean isActive = controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE).isActive();
		// The check box starts from the stored flag; building it with that state fires no
		// ActionEvent.
		activeCheckBox = new JCheckBox("Active", isActive);
		activeCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				activeCheckBoxActionPerformed();
			}
		});
		c.gridx = 0;
		c.gridy = 7;
		add(activeCheckBox, c);
	}
	
	/**
	 * Called when there's a new force from other people entered in the text field.
	 */
	private void forceFromOtherPeopleActionPerformed() {
		((PeopleAvoidanceProperties) controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE))
			.setForceFromOtherPeople(
					Integer.parseInt(forceFromOtherPeopleTextField.getText()));
	}
	
	/**
	 * Called whenever there's a new desired distance entered in the text field.
	 */
	private void distanceFromOtherPeopleActionPerformed() {
		((PeopleAvoidanceProperties) controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE))
			.setDistanceFromOtherPeople(
					Integer.parseInt(distanceFromOtherPeopleTextField.getText()));
	}
	
	/** Called when the Active check box is pressed. */
	public void activeCheckBoxActionPerformed() {
		boolean isActive = activeCheckBox.isSelected();
		// Unlike leader following, nothing else has to be pushed before the flag is set, because
		// force and distance are written as soon as they are entered.
		controller.getActiveProperties(SteeringType.PEOPLE_AVOIDANCE).setActive(isActive);
		// The tab at index order is recoloured to show whether the steering is active.
		controller.getView().getTabsPanel()
				.setBackgroundAt(order, ViewSteeringTabs.getActiveTabColor(isActive));
	}
	
}
