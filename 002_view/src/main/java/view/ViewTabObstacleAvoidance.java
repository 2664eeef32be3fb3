package view;

import SteeringProperties.ObstacleAvoidanceProperties;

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
 * This tab enables the user to set the parameters of the obstacle avoidance
 * steering.
 * 
 */
public class ViewTabObstacleAvoidance extends ViewTabAbstract {
	
	/** The label with the "Order of the force" text. */
	private JLabel orderOfTheForceLabel;
	
	/** The text field to enter the desired order of the force. */
	private JTextField orderOfTheForceTextField;
	
	/**
	 * The only constructor. It copies the reference to the controller and then
	 * initializes the tab.
	 * 
	 * @param controller
	 *            The controller.
	 * @param order
	 *            Order of the tab in the tabs panel.
	 */
	public ViewTabObstacleAvoidance(ControllerMain controller, int order) {
		super(controller, order);

		description = 
			"    The bot using obstacle avoidance steering uses ray-casting to detect\n" +
			"possible collisions with other objects in the game world and to evade\n" +
			"them. In case no ray hits (i.e. collides with an obstacle), this\n" +
			"steering doesn't affect the bot's movement at all. If a ray hits, a\n" +
			"multiple of the normal vector to the part of hit object, where the ray\n" +
			"intersected it, is added to the bot's velocity vector. In this way, the \n" +
			"bot is steered away from the obstacle. The closer the bot is to the\n" +
			"obstacle, the more powerful is the force steering him away.\n" +		
			"   Furthermore, it can be chosen how the steering force grows with the\n" +
			"bot's distance from the obstacle, whether is linear, quadratic etc.";
		
		descriptionTextArea.setText(description);
		
		// One constraints object is shared by all components. Only gridx and gridy change between
		// add calls, while the insets, size and anchor stay the same.
		final GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(10, 10, 10, 10);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.anchor = GridBagConstraints.PAGE_END;
		
		orderOfTheForceLabel = new JLabel("Order of the force");
		c.gridx = 0;
		c.gridy = 5;
		add(orderOfTheForceLabel, c);
		
		// The field starts with the stored order of the force, so the tab opens showing the
		// current setting.
		int oldOrderOfTheForce = ((ObstacleAvoidanceProperties) controller.getActiveProperties(
				SteeringType.OBSTACLE_AVOIDANCE)).getOrderOfTheForce();
		orderOfTheForceTextField = new JTextField(Integer
				.toString(oldOrderOfTheForce));
		orderOfTheForceTextField.setPreferredSize(new Dimension(100, 20));
		// This fires only on Enter. Text that isn't a whole number makes Integer.parseInt throw
		// NumberFormatException, and the stored order stays unchanged.
		orderOfTheForceTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				orderOfTheForceActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 5;
		add(orderOfTheForceTextField, c);
		
		// A Check Box added at the bottom left corner. It switches the
		// steering between active and passive.
		boolean isActive = controller.getActiveProperties(SteeringType.OBSTACLE_AVOIDANCE).isActive();
		// The check box starts from the stored flag. Building it with that state fires no
		// ActionEvent, so nothing is written back.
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
	 * Called whenever there's a new order of the force entered in its text field.
	 */
	private void orderOfTheForceActionPerformed() {
		((ObstacleAvoidanceProperties) controller.getActiveProperties(SteeringType.OBSTACLE_AVOIDANCE))
			.setOrderOfTheForce(Integer.parseInt(orderOfTheForceTextField.getText()));
	}
	
	/**
	 * Called when the Active check box is pressed. If it's checked, the steering
	 * is activated, otherwise it is deactivated.
	 */
	public void activeCheckBoxActionPerformed() {
		boolean isActive = activeCheckBox.isSelected();
		controller.getActiveProperties(SteeringType.OBSTACLE_AVOIDANCE).setActive(isActive);
		// The tab's background at index order tracks whether the steering is active.
		controller.getView().getTabsPanel()
				.setBackgroundAt(order, ViewSteeringTabs.getActiveTabColor(isActive));
	}
	
}
