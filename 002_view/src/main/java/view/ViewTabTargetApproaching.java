package view;

import SteeringProperties.TargetApproachingProperties;

import Steerings.SteeringType;

import controller.ControllerMain;

import cz.cuni.amis.pogamut.base3d.worldview.object.Location;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This tab enables the user to set the parameters of the target approaching
 * steering.
 * 
 */
public class ViewTabTargetApproaching extends ViewTabAbstract {
	
	/** The label with the "Attractive force" text. */
	private JLabel attractiveForceLabel;
	
	/** The text field to enter the desired attractive force. */
	private JTextField attractiveForceTextField;

	/** The label with the "Target location" text. */
	private JLabel endLocationLabel;
	
	/** The text field to enter the end location. */
	private JTextField endLocationTextField;
	
	/**
	 * The only constructor. It copies the reference to the controller and then
	 * initializes the tab.
	 * 
	 * @param controller
	 *            The controller.
	 * @param order
	 *            Order of the tab in the tabs panel.
	 */
	public ViewTabTargetApproaching(ControllerMain controller, int order) {
		super(controller, order);

		description = 
			"   The bot is attracted towards certain target location. All the time the\n" +
			"steering works, a vector from the bot to the target location is added to\n" +
			"his velocity. The length of the vector is given as the second parameter\n" +
			"(reasonable values are about 100-300).";
		
		descriptionTextArea.setText(description);
		
		final GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(10, 10, 10, 10);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.anchor = GridBagConstraints.PAGE_END;
		
		attractiveForceLabel = new JLabel("Attractive force");
		c.gridx = 0;
		c.gridy = 5;
		add(attractiveForceLabel, c);
		
		// The field opens showing the stored attractive force, an int, so only whole numbers are
		// accepted back.
		int oldAttractiveForce = ((TargetApproachingProperties) controller.getActiveProperties(
				SteeringType.TARGET_APPROACHING)).getAttractiveForce();
		attractiveForceTextField = new JTextField(Integer
				.toString(oldAttractiveForce));
		attractiveForceTextField.setPreferredSize(new Dimension(100, 20));
		// Enter commits the value. A non-integer makes Integer.parseInt throw
		// NumberFormatException, and the force stays unchanged.
		attractiveForceTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				attractiveForceActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 5;
		add(attractiveForceTextField, c);
		
		endLocationLabel = new JLabel("Target location");
		c.gridx = 0;
		c.gridy = 6;
		add(endLocationLabel, c);
		
		Location oldEndLocation = ((TargetApproachingProperties) controller.getActiveProperties(
				SteeringType.TARGET_APPROACHING)).getEndLocation();
		// The location is written as x,y,z because endLocationActionPerformed splits on commas to
		// read it back. E.g. (0, 250, -30) shows as 0.0,250.0,-30.0.
		endLocationTextField = new JTextField(oldEndLocation.x + "," + oldEndLocation.y + "," + oldEndLocation.z);
		endLocationTextField.setPreferredSize(new Dimension(100, 20));
		// Only Enter commits the location; nothing is stored while typing.
		endLocationTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				endLocationActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 6;
		add(endLocationTextField, c);
		
		// A Check Box added at the bottom left corner. It switches the
		// steering between active and passive.
		boolean isActive = controller.getActiveProperties(SteeringType.TARGET_APPROACHING).isActive();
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
	 * Called whenever there's a new attractive force entered in its text field.
	 */
	private void attractiveForceActionPerformed() {
		((TargetApproachingProperties) controller.getActiveProperties(SteeringType.TARGET_APPROACHING))
			.setAttractiveForce(Integer.parseInt(attractiveForceTextField.getText()));
	}
	
	/**
	 * Called when a new target location is entered in its text field.
	 */
	private void endLocationActionPerformed() {
		// The coordinates are separated by commas.
		final String[] text = endLocationTextField.getText().split(",");
		// Three comma-separated numbers are expected. Fewer throw ArrayIndexOutOfBoundsException,
		// extra parts are ignored, and blanks around each number are skipped by Float.parseFloat.
		// Any exception leaves the end location as it was.
		final Location targetLocation = new Location(
				Float.parseFloat(text[0]), Float.parseFloat(text[1]),
				Float.parseFloat(text[2]));
		
		((TargetApproachingProperties) controller.getActiveProperties(SteeringType.TARGET_APPROACHING))
				.setEndLocation(targetLocation);
	}

	/**
	 * Called when the Active check box is pressed. If it's checked, the steering
	 * is activated, otherwise it is deactivated.
	 */
	public void activeCheckBoxActionPerformed() {
		boolean isActive = activeCheckBox.isSelected();
		// The flag is stored first, then the tab at index order is recoloured to match it.
		controller.getActiveProperties(SteeringType.TARGET_APPROACHING).setActive(isActive);
		controller.getView().getTabsPanel()
				.setBackgroundAt(order, ViewSteeringTabs.getActiveTabColor(isActive));
	}
	
}
