package view;

import controller.ControllerMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The base of the steering tabs: the description of the steering on top, then the tab's parameters (from row 5 on)
 * and its Active check box.
 */
public abstract class ViewTabAbstract extends JPanel {

	/** The controller. */
	protected ControllerMain controller;

	/** Order of the tab in the tabs panel. */
	protected int order;

	/** What the steering does; the tab shows it in descriptionTextArea. */
	protected String description;

	protected JTextArea descriptionTextArea;

	/** Switches the steering between active and passive. */
	protected JCheckBox activeCheckBox;

	public ViewTabAbstract(ControllerMain controller, int order) {
		super(new GridBagLayout());
		this.controller = controller;
		this.order = order;
		descriptionTextArea = new JTextArea();
		descriptionTextArea.setEditable(false);
		descriptionTextArea.setOpaque(false);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.gridheight = 5;
		c.insets = new Insets(10, 10, 10, 10);
		add(descriptionTextArea, c);
	}
}
