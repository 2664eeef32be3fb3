package view;

import SteeringProperties.PathFollowingProperties;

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
 * This tab enables the user to set the parameters of the path following
 * steering.
 * 
 */
public class ViewTabPathFollowing extends ViewTabAbstract {

	/** The label with the "Distance from the path" text. */
	private JLabel distanceFromThePathLabel;
	
	/** The text field to enter the desired distance from the path. */
	private JTextField distanceFromThePathTextField;
	
	/** The label with the "Target location" text. */
	private JLabel targetLocationLabel;
	
	/** The text field to enter the desired target location. */
	private JTextField targetLocationTextField;
	
	/**
	 * The only constructor. It copies the reference to the controller and then
	 * initializes the tab.
	 * 
	 * @param controller
	 *            The controller.
	 * @param order
	 *            Order of the tab in the tabs panel.
	 */
	public ViewTabPathFollowing(ControllerMain controller, int order) {
		super(controller, order);

		description = 
			"    The bot using this steering receives a path to follow; the path is\n" +
			"given to the bot as the starting and the target location. Then, a path\n" +
			"(a list of navigation points) to be followed (It should be the shortest\n" +
			"path possible.) is obtained.\n" + 
			"   The bot isn't supposed to go straightly from one navigation point to\n" +
			"another - he should walk in certain distance (reasonable values are\n" +
			"about 300-700) from the path (a set of lines drawn between navigation\n" +
			"points). Each tick, he obtains his projection in future (where would he\n" +
			"get if he had the same velocity for some while). If this projection is\n" +
			"further than the maximal allowed distance (i.e. he would stray too far\n" +
			"away from the path), he is steered towards the path again (A vector from\n" +
			"the bot's projection to the path (perpendicular to the path) is obtained\n" +
			"and its multiple added to the bot's velocity.).\n" +
			"   Meanwhile, it is detected, whether the bot follows the path in the\n" + 
			" correct direction. If not, he's turned to walk in a proper way.";
		
		descriptionTextArea.setText(description);
		
		final GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(10, 10, 10, 10);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.anchor = GridBagConstraints.PAGE_END;
		
		distanceFromThePathLabel = new JLabel("Distance from the path");
		c.gridx = 0;
		c.gridy = 5;
		add(distanceFromThePathLabel, c);
		
		// The current values are read so the fields open showing what the steering already uses.
		int oldDistance = ((PathFollowingProperties) controller.getActiveProperties(SteeringType.PATH_FOLLOWING))
				.getDistanceFromThePath();
		distanceFromThePathTextField = new JTextField(Integer.toString(oldDistance));
		distanceFromThePathTextField.setPreferredSize(new Dimension(100, 20));
		// On Enter the text goes through Integer.parseInt. A non-integer or empty field throws
		// NumberFormatException, and the distance stays as it was.
		distanceFromThePathTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				distanceFromThePathActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 5;
		add(distanceFromThePathTextField, c);
		
		targetLocationLabel = new JLabel("Target location");
		c.gridx = 0;
		c.gridy = 6;
		add(targetLocationLabel, c);
		
		Location oldTarget = ((PathFollowingProperties) controller.getActiveProperties(
				SteeringType.PATH_FOLLOWING)).getTargetLocation();
		// The location is written as x,y,z so that targetLocationActionPerformed can parse it
		// back, and both sides must keep the same format. E.g. a location (100, -50.5, 20) shows
		// as 100.0,-50.5,20.0.
		targetLocationTextField = new JTextField(oldTarget.x + "," + oldTarget.y + "," + oldTarget.z);
		targetLocationTextField.setPreferredSize(new Dimension(100, 20));
		// Only Enter commits the text; nothing is stored while typing.
		targetLocationTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				targetLocationActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 6;
		add(targetLocationTextField, c);
		
		// A Check Box added at the bottom left corner. It switches the
		// steering between active and passive.
		boolean isActive = controller.getActiveProperties(SteeringType.PATH_FOLLOWING).isActive();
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
	 * Called when there's a new distance from the path entered in its text field.
	 */
	private void distanceFromThePathActionPerformed(){
		((PathFollowingProperties) controller.getActiveProperties(SteeringType.PATH_FOLLOWING))
			.setDistanceFromThePath(
					Integer.parseInt(distanceFromThePathTextField.getText()));
	}
	
	/**
	 * Called whenever there's a new target location entered in the text field
	 * for it. 
	 */
	private void targetLocationActionPerformed() {

		// Parse the location coordinates separated by commas.
		final String[] text = targetLocationTextField.getText().split(",");
		// At least three comma-separated numbers are needed. Fewer parts throw
		// ArrayIndexOutOfBoundsException, and parts past the third are ignored. Float.parseFloat
		// skips surrounding blanks, so "1, 2, 3" works. Any exception leaves the stored target
		// unchanged.
		final Location targetLocation = new Location(
				Float.parseFloat(text[0]), Float.parseFloat(text[1]),
				Float.parseFloat(text[2]));
	
		((PathFollowingProperties) controller.getActiveProperties(SteeringType.PATH_FOLLOWING)).setTargetLocation(targetLocation);
	}
	
	/**
	 * Called when the Active check box is pressed. If it's checked, the steering
	 * is activated, otherwise it is deactivated.
	 */
	public void activeCheckBoxActionPerformed() {
		boolean isActive = activeCheckBox.isSelected();
		// Only the flag and the tab colour change here, since the distance and target are stored
		// as soon as they are entered.
		controller.getActiveProperties(SteeringType.PATH_FOLLOWING).setActive(isActive);
		controller.getView().getTabsPanel()
				.setBackgroundAt(order, ViewSteeringTabs.getActiveTabColor(isActive));
	}
	
}
