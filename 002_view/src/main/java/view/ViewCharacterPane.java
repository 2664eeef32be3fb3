/*
 * Builds one row of the character list: a button showing the character's name that asks the
 * controller to make the character active, and a Remove button that asks the controller to delete
 * it.
 */
package view;

import controller.ControllerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import model.ModelChar;

/** One character in the list: its name selects it for editing, Remove deletes it. */
public class ViewCharacterPane extends JPanel {

	private final ModelChar character;
	private final JButton selectButton = new JButton();

	public ViewCharacterPane(final ControllerMain controller, final ModelChar character) {
		this.character = character;
		// Registering the pane on the character lets ViewCharacterProperties reach it through the
		// character and call display after a rename.
		character.setViewCharacterPane(this);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setActiveCharacter(character);
			}
		});
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.removeCharacter(character);
			}
		});
		add(selectButton);
		add(removeButton);
		display();
	}

	/** Shows the character's name. */
	public void display() {
		selectButton.setText(character.getName());
	}
}
