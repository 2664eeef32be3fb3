package view;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The panels of all characters, one under another. */
public class ViewCharacters extends JPanel {

	public ViewCharacters() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addCharPanel(ViewCharacterPane panel) {
		add(panel);
		revalidate();
		repaint();
	}
}
