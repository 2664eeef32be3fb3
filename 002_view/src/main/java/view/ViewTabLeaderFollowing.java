package view;

import SteeringProperties.LeaderFollowingProperties;

import Steerings.SteeringType;

import controller.ControllerMain;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import model.ModelChar;

/**
 * This tab enables the user to set the parameters of the leader following
 * steering.
 * 
 */
public class ViewTabLeaderFollowing extends ViewTabAbstract {
	
	/** The label with the "Angle" text. */
	private JLabel angleFromTheLeaderLabel;
	
	/** The text field to enter the desired angle from the leader. */
	private JTextField angleFromTheLeaderTextField;
	
	/** The label with the "Distance from the leader" text. */
	private JLabel distanceFromTheLeaderLabel;
	
	/** The text field to enter the desired distance from the leader. */
	private JTextField distanceFromTheLeaderTextField;
	
	/** The combo box used for choosing the leader character. */
	private JComboBox leaderComboBox;
	
	/** The names of the bots in the combo box of possible leaders. */
	private String[] listOfCharactersString;
	
	/**
	 * The only constructor. It copies the reference to the controller and then
	 * initializes the tab.
	 * 
	 * @param controller
	 *            The controller.
	 * @param order
	 *            Order of the tab in the tabs panel.
	 */
	public ViewTabLeaderFollowing(ControllerMain controller, int order) {
		super(controller, order);

		description = 
			"   Bot follows one leader. You may change the position of situation to the\n" +
			"leader. You can set the optimal distance from the leader - bot makes \n" +
			"efforts to keep this distance (reasonable values are 200-600) and the \n" +
			"angle (in degrees) from the leader's direction of move.\n" +
			"   E.g. directly in front of the leader is the angle 0, slightly right \n" +
			"in front of the leader 30, next to the leader from the right side 90, \n" +
			"behind -180, next to but from the left side -90, etc.";
		
		descriptionTextArea.setText(description);
		
		final GridBagConstraints c = new GridBagConstraints();
		
		c.insets = new Insets(10, 10, 10, 10);
		
		c.gridwidth = 1;
		c.gridheight = 1;
		
		c.anchor = GridBagConstraints.PAGE_END;
		
		angleFromTheLeaderLabel = new JLabel("Angle");
		c.gridx = 0;
		c.gridy = 5;
		add(angleFromTheLeaderLabel, c);
		
		// The properties keep the angle in radians, but the field shows it in whole degrees.
		double oldAngleRadians = ((LeaderFollowingProperties) controller.getActiveProperties(
				SteeringType.LEADER_FOLLOWING)).getAngleFromTheLeader();
		// Radians to degrees, rounded to the nearest whole degree so the field shows a plain
		// integer. E.g. PI/6 (0.5236) becomes 30, and 0.5 rad (28.65 degrees) becomes 29. A round
		// trip through the field can therefore change the stored angle slightly.
		int oldAngle = (int)Math.round((oldAngleRadians * 180) / Math.PI);
		
		angleFromTheLeaderTextField = new JTextField(Integer
				.toString(oldAngle));
		angleFromTheLeaderTextField.setPreferredSize(new Dimension(100, 20));
		// A JTextField fires its ActionEvent only when Enter is pressed. A typed value not
		// confirmed with Enter is never stored.
		angleFromTheLeaderTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				angleFromTheLeaderActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 5;
		add(angleFromTheLeaderTextField, c);
		
		distanceFromTheLeaderLabel = new JLabel("Distance from the leader");
		c.gridx = 0;
		c.gridy = 6;
		add(distanceFromTheLeaderLabel, c);
		
		int oldDistance = ((LeaderFollowingProperties) controller.getActiveProperties(SteeringType.LEADER_FOLLOWING))
				.getDistanceFromTheLeader();

		distanceFromTheLeaderTextField = new JTextField(Integer
				.toString(oldDistance));
		distanceFromTheLeaderTextField
				.setPreferredSize(new Dimension(100, 20));
		distanceFromTheLeaderTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				distanceFromTheLeaderActionPerformed();
			}
		});
		c.gridx = 1;
		c.gridy = 6;
		add(distanceFromTheLeaderTextField, c);
		
		final JLabel partnerLabel = new JLabel("Leader");
		c.gridx = 2;
		c.gridy = 5;
		add(partnerLabel, c);
		
		// Now let's create the combo box to choose the leader.	
		listOfCharactersString = new String[controller
				.getCharacterCount() - 1];

		// Enumerate the characters other than the active one...
		int index = 0;
		// The active bot is left out so it can't be picked as its own leader, which is why the
		// array is one shorter than the character count. The test compares references, not names.
		for (ModelChar character : controller.getAllCharacters()) {
			if (character != controller.getActiveCharacter()) {
				listOfCharactersString[index] = character.getName();
				index++;
			}
		}
		
		// ...make the combo box and give it the ActionListener...
		String oldLeader = ((LeaderFollowingProperties) controller.getActiveProperties(
				SteeringType.LEADER_FOLLOWING)).getLeaderName();
		leaderComboBox = new JComboBox(listOfCharactersString);
		// The listener is added only after this call, so restoring the old leader doesn't write it
		// back to the properties. If the old name isn't in the list, the combo box keeps its first
		// entry.
		leaderComboBox.setSelectedItem(oldLeader);
		leaderComboBox
				.addActionListener(new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						leaderComboBoxActionPerformed();
					}
				});
		
		// ...and add the combo box to the panel.
		c.gridx = 3;
		c.gridy = 5;
		add(leaderComboBox, c);
		
		// A Check Box added at the bottom left corner. It switches the
		// steering between active and passive.
		boolean isActive = controller.getActiveProperties(SteeringType.LEADER_FOLLOWING).isActive();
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
	 * Called when there's a new desired angle entered in the text field for it.
	 */
	private void angleFromTheLeaderActionPerformed(){
		// Text that isn't a whole number throws NumberFormatException here, before the properties
		// are touched, so the stored angle stays as it was.
		int angleInDegrees = Integer.parseInt(angleFromTheLeaderTextField.getText());
		// E.g. 90 becomes PI/2 (about 1.5708), and -180 becomes -PI.
		double angleInRadians = Math.PI * angleInDegrees / 180;	// Degrees to radians.
		((LeaderFollowingProperties) controller.getActiveProperties(SteeringType.LEADER_FOLLOWING))
			.setAngleFromTheLeader(angleInRadians);
	}
	
	/**
	 * Called whenever there's a new desired distance entered in its text field.
	 */
	private void distanceFromTheLeaderActionPerformed() {
		((LeaderFollowingProperties) controller.getActiveProperties(SteeringType.LEADER_FOLLOWING))
			.setDistanceFromTheLeader(
					Integer.parseInt(distanceFromTheLeaderTextField.getText()));
	}
	
	/**
	 * Called whenever there's a new character chosen in the combo box.
	 */
	private void leaderComboBoxActionPerformed(){
		((LeaderFollowingProperties) controller.getActiveProperties(SteeringType.LEADER_FOLLOWING)).setLeaderName((String)leaderComboBox.getSelectedItem());
		System.out.println("We set leader " + (String)leaderComboBox.getSelectedItem());
	}
	
	/**
	 * Called when the Active check box is pressed. If it's checked, the steering
	 * is activated and we also have to tell that the leader was chosen. 
	 * Otherwise, the steering is deactivated.
	 */
	public void activeCheckBoxActionPerformed() {
		boolean isActive = activeCheckBox.isSelected();
		// The leader shown in the combo box is pushed before activating. This way a leader that
		// was only preselected, and never picked by the user, still gets stored.
		if (isActive)
			leaderComboBoxActionPerformed();
		controller.getActiveProperties(SteeringType.LEADER_FOLLOWING).setActive(isActive);
		// The tab at index order is recoloured to mirror the active flag.
		controller.getView().getTabsPanel()
				.setBackgroundAt(order, ViewSteeringTabs.getActiveTabColor(isActive));
	}
	
}
