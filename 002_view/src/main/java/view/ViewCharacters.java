package view;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The panels of all characters, one under another. */
public class ViewCharacters extends JPanel {

	public ViewCharacters() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Adds the panel and lays the window out again: the list's scroll pane takes the width the names need. */
	public void addCharPanel(ViewCharacterPane panel) {
		add(panel);
		SwingUtilities.getWindowAncestor(this).pack();
		repaint();
	}
}
