/*
 * Edits the name of the controller's active character in one text field. Pressing Enter sends the
 * text to the controller and then refreshes that character's list row; display and displayEmpty
 * keep the field blank and disabled while no character is active.
 */
package view;

import controller.ControllerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The name of the active character; Enter renames it. */
public class ViewCharacterProperties extends JPanel {

	private final ControllerMain controller;
	private final JTextField nameTextField = new JTextField(15);

	public ViewCharacterProperties(ControllerMain controller) {
		this.controller = controller;
		add(new JLabel("Name"));
		add(nameTextField);
		nameTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nameActionPerformed();
			}
		});
		displayEmpty();
	}

	private void nameActionPerformed() {
		this.controller.setNameOfActiveCharacter(nameTextField.getText());
		// Without this call the list button would keep the old name; the row is found through the
		// character, where ViewCharacterPane registered itself.
		this.controller.getActiveCharacter().getViewCharacterPane().display();
	}

	/** Shows the active character's name. */
	public void display() {
		if (controller.getActiveCharacter() == null) {
			displayEmpty();
			return;
		}
		nameTextField.setText(controller.getActiveCharacter().getName());
		nameTextField.setEnabled(true);
	}

	/** No character is active. */
	public void displayEmpty() {
		nameTextField.setText("");
		nameTextField.setEnabled(false);
	}
}
