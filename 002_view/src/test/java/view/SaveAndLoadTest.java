/*
 * Drives the editor's Save and Load commands through the real window. One test saves a project
 * with a renamed character and edited target-approaching fields, changes a field and loads the
 * file back. The other loads a file holding a class outside the project and expects an error
 * message while the current character stays. The commands are started with clickLater, and the
 * dialogs they open are answered from the test thread.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveAndLoadTest {

	/** A class outside the project's packages; reading it would mark it read. */
	static class Foreign implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * volatile because the flag is set by whichever thread deserializes the file and is read
		 * by the test thread.
		 */
		static volatile boolean read;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			read = true;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EditorWindow window;

	@Before
	public void open() throws Exception {
		window = new EditorWindow();
	}

	@After
	public void close() throws Exception {
		window.close();
	}

	@Test
	public void savedProjectLoadsBackWithItsCharactersAndParameters() throws Exception {
		window.click("Add character");
		window.click("Add character");
		window.select("Bot1");
		// Component 1 of the properties panel is its name text field, which follows the Name
		// label.
		EditorWindow.enter((JTextField) window.all(ViewCharacterProperties.class).get(0).getComponent(1), "Scout");
		ViewTabTargetApproaching approaching = window.tab(ViewTabTargetApproaching.class);
		EditorWindow.enter((JTextField) approaching.getComponent(2), "250");
		EditorWindow.enter((JTextField) approaching.getComponent(4), "10,-20,30");
		EditorWindow.tick(approaching.activeCheckBox);

		window.clickLater("Save");
		choose(new File(folder.getRoot(), "project"));
		// The chosen name "project" is saved with the .steer extension added.
		File saved = new File(folder.getRoot(), "project.steer");
		EditorWindow.await(() -> saved.length() > 0);
		// Changing the field after saving means the later check for 250 can only pass if the value
		// came from the file.
		EditorWindow.enter((JTextField) approaching.getComponent(2), "999");

		window.clickLater("Load");
		// Load first shows an option pane; the test answers it with NO and then picks the file.
		answer(JOptionPane.NO_OPTION);
		choose(saved);
		// The test waits until two rows and a target-approaching tab are shown again before
		// reading them.
		EditorWindow.await(() -> names().size() == 2 && !window.all(ViewTabTargetApproaching.class).isEmpty());
		assertEquals(List.of("Scout", "Bot2"), names());
		ViewTabTargetApproaching loaded = window.tab(ViewTabTargetApproaching.class);
		assertEquals("250", ((JTextField) loaded.getComponent(2)).getText());
		// The coordinates come back as doubles: "10,-20,30" is shown as "10.0,-20.0,30.0".
		assertEquals("10.0,-20.0,30.0", ((JTextField) loaded.getComponent(4)).getText());
		assertTrue(loaded.activeCheckBox.isSelected());
	}

	@Test
	public void fileHoldingAClassOutsideTheProjectIsRefusedAndTheProjectKept() throws Exception {
		File file = folder.newFile("foreign.steer");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(new LinkedList<Object>(List.of(new Foreign())));
		}
		window.click("Add character");
		window.clickLater("Load");
		answer(JOptionPane.NO_OPTION);
		choose(file);
		JOptionPane message = EditorWindow.await(() -> EditorWindow.showing(JOptionPane.class));
		assertEquals("INCORRECT FILE TYPE", message.getMessage());
		EditorWindow.onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
		// Foreign.read still being false shows that the file was refused before its object was
		// deserialized.
		assertFalse(Foreign.read);
		assertEquals(List.of("Bot1"), names());
	}

	/** The names of the characters in the window's list. */
	private List<String> names() throws Exception {
		List<String> names = new ArrayList<String>();
		for (ViewCharacterPane pane : window.all(ViewCharacterPane.class))
			names.add(((JButton) pane.getComponent(0)).getText());
		return names;
	}

	private static void choose(File file) throws Exception {
		JFileChooser chooser = EditorWindow.await(() -> EditorWindow.showing(JFileChooser.class));
		EditorWindow.onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static void answer(int option) throws Exception {
		JOptionPane question = EditorWindow.await(() -> EditorWindow.showing(JOptionPane.class));
		EditorWindow.onEdt(() -> question.setValue(option));
	}
}
