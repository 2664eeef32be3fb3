/*
 * Builds the editor's main frame around a ControllerMain: each command button forwards its click
 * to one controller method, the west side holds the character list inside a scroll pane, and the
 * centre stacks the name editor above the steering tabs. The getters return the three panels to
 * code that holds the frame. main builds the controller and the frame on the Swing event thread,
 * links them with setView and only then shows the window.
 */
package view;

import controller.ControllerMain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The main window of the steering editor: the commands on top, the characters on the left, the active character's
 * name and steering tabs in the middle. Its main opens it.
 */
public class ViewMain extends JFrame {

	private final ViewCharacters characterPanel = new ViewCharacters();
	private final ViewCharacterProperties characterPropertiesPanel;
	private final ViewSteeringTabs tabsPanel;

	public ViewMain(final ControllerMain controller) {
		super("Steering editor");
		characterPropertiesPanel = new ViewCharacterProperties(controller);
		tabsPanel = new ViewSteeringTabs(controller);

		JPanel commands = new JPanel();
		addButton(commands, "Add character", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.addNewCharacter();
			}
		});
		addButton(commands, "Play", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.play();
			}
		});
		addButton(commands, "Pause", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.pause();
			}
		});
		addButton(commands, "Stop", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.stop();
			}
		});
		addButton(commands, "Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.save();
			}
		});
		addButton(commands, "Save as", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.saveAs();
			}
		});
		addButton(commands, "Load", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.load();
			}
		});

		JPanel characterEditor = new JPanel(new BorderLayout());
		characterEditor.add(characterPropertiesPanel, BorderLayout.NORTH);
		characterEditor.add(tabsPanel, BorderLayout.CENTER);
		add(commands, BorderLayout.NORTH);
		JPanel characterList = new JPanel(new BorderLayout());
		// Placing the list at NORTH of a BorderLayout panel keeps the rows at their preferred
		// height at the top instead of stretching them over the scroll pane's height.
		characterList.add(characterPanel, BorderLayout.NORTH);
		add(new JScrollPane(characterList), BorderLayout.WEST);
		add(characterEditor, BorderLayout.CENTER);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// pack sizes the frame from its parts' preferred sizes, including the fixed 800 by 480
		// preferred size of the tabs panel.
		pack();
	}

	private static void addButton(JPanel panel, String text, ActionListener action) {
		JButton button = new JButton(text);
		button.addActionListener(action);
		panel.add(button);
	}

	public JTabbedPane getTabsPanel() {
		return tabsPanel;
	}

	public JPanel getCharacterPropertiesPanel() {
		return characterPropertiesPanel;
	}

	public JPanel getCharacterPanel() {
		return characterPanel;
	}

	/** Opens the editor. */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The controller is created first because the view's panels take it in their
				// constructors; setView then gives the controller the finished view.
				ControllerMain controller = new ControllerMain(null);
				ViewMain view = new ViewMain(controller);
				controller.setView(view);
				view.setVisible(true);
			}
		});
	}
}
