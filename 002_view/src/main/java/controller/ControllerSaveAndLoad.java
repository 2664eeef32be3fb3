package controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import model.ModelChar;

public class ControllerSaveAndLoad {

	private static final String[] PROJECT_PACKAGES = { "java.",
			"javax.vecmath.", "model.", "SteeringProperties.", "Steerings.",
			"cz.cuni.amis." };

	private ControllerMain controller;
	private String currentSavingFile;
	private File currentSaveLoadDir;

	public ControllerSaveAndLoad(ControllerMain controller) {
		this.controller = controller;
	}

	public void setCurrentFileNull() {
		this.currentSavingFile = null;
	}

	/**
	 * Saves the project to the file. Displays the JFileChooser, sets the
	 * directory to the last used. Creates new file or overwrite the old one.
	 * Saves the project using save() method.
	 * 
	 */
	public void saveAs() {
		JFileChooser chooser = new JFileChooser();
		if (currentSaveLoadDir == null) {
			currentSaveLoadDir = new File(".");
		}
		chooser.setCurrentDirectory(currentSaveLoadDir);

		ExtensionFileFilter filter = new ExtensionFileFilter("steer",
				new String[] { "steer" });

		chooser.setFileFilter(filter);

		int returnVal = chooser.showSaveDialog(controller.getView());
		currentSaveLoadDir = chooser.getCurrentDirectory();
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				currentSavingFile = chooser.getSelectedFile().getCanonicalPath();
				if (!filter.acceptFileString(currentSavingFile)) {
					// ak nema pripojeny riadny format suboru tak mu ho
					// priradime
					currentSavingFile += ".steer";
				}
				if (new File(currentSavingFile).exists()) {
					// if file already exists then this
					int result = JOptionPane.showConfirmDialog(
							controller.getView(),
							"Do you want to overwite existing file?");
					if (result != JOptionPane.YES_OPTION) {
						saveAs();
						return; // so it doesn't continue back here
					}
				}
				save(currentSavingFile);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(controller.getView(),
						"Error with saving the file as.");
			}
		}
	}

	/**
	 * Saves the project to the file. If the file was already saved or loaded
	 * then overwrites it. If not then calls saveAs() method. Saves the project
	 * using save() method.
	 * 
	 */
	public void save() {
		if (currentSavingFile != null) {
			try {
				File currentFile;

				currentFile = new File(currentSavingFile);
				if (new File(currentSavingFile).exists()) {
					// if file already exists then this
					int result = JOptionPane.showConfirmDialog(
							controller.getView(), "Do you want to overwite file "
									+ currentFile.getName() + "?");
					if (result != JOptionPane.YES_OPTION) {
						saveAs();
						return; // so it doesn't continue back here
					}
				}
				save(currentSavingFile);

			} catch (IOException e) {
				JOptionPane.showMessageDialog(controller.getView(),
						"Error with saving the file.");
			}
		} else {
			saveAs();
		}
	}

	/**
	 * Saves the project as linked list of characters to the file specified by
	 * the parameter.
	 * 
	 * @param file
	 *            Parameter specifying the file with it's path.
	 */
	public void save(String file) throws IOException {
		System.out.println("We want to save file " + file);
		try (FileOutputStream f_out = new FileOutputStream(file);
				ObjectOutputStream obj_out = new ObjectOutputStream(f_out)) {
			obj_out.writeObject(controller.getAllCharacters());
		}
	}

	/**
	 * Displays the opendialog to load new file. Triggers the loading of the
	 * file. After the dialog it sets the current saving directory to the
	 * directory, where the last load was made
	 */
	public void load() {
		if (controller.getCharacterCount() > 0) {
			int result = JOptionPane.showConfirmDialog(controller.getView(),
					"Do you want to save your project?");
			if (result == JOptionPane.YES_OPTION) {
				save();
			} else if (result == JOptionPane.CANCEL_OPTION) {
				return;
			}
		}

		JFileChooser chooser = new JFileChooser();
		if (currentSaveLoadDir == null) {
			currentSaveLoadDir = new File(".");
		}
		chooser.setCurrentDirectory(currentSaveLoadDir);
		ExtensionFileFilter filter = new ExtensionFileFilter("steer",
				new String[] { "steer" });
		chooser.setFileFilter(filter);

		int returnVal = chooser.showOpenDialog(controller.getView());
		currentSaveLoadDir = chooser.getCurrentDirectory();
		if (returnVal == JFileChooser.APPROVE_OPTION) {// razne chyby pri
														// nacitani
			try {
				load(chooser.getSelectedFile().getCanonicalPath());

			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(null, "FILE NOT FOUND");
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(null, "INCORRECT FILE TYPE");
			} catch (ClassNotFoundException ex) {
				JOptionPane.showMessageDialog(null, "CANNOT READ THE FILE");
			}
		}
	}

	/**
	 * Loads the project from the file specified by the parameter. It first
	 * loads the LinkedList of all characters, then clears the view and
	 * displays them; a file that cannot be read leaves the project as it was.
	 * 
	 * @param file
	 *            Parameter specifying the file with it's path.
	 */
	private void load(String file) throws FileNotFoundException, IOException,
			ClassNotFoundException {
		try (FileInputStream f_in = new FileInputStream(file);
				ObjectInputStream obj_in = new ObjectInputStream(f_in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				if (!isProjectClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"Unexpected class in project file");
				}
				return super.resolveClass(desc);
			}
		}) {
			@SuppressWarnings("unchecked")
			LinkedList<ModelChar> characters = (LinkedList<ModelChar>) obj_in.readObject();
			//clears everything before displaying the new project
			controller.reset();
			controller.setCharacters(characters);
			controller.displayNewCharacters();
		}
	}

	/**
	 * Checks whether a class stored in a project file belongs to the packages
	 * that make up a saved project.
	 */
	private static boolean isProjectClass(String name) {
		String className = name;
		boolean isArray = false;
		while (className.startsWith("[")) {
			className = className.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (className.length() == 1) {
				return true;
			}
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		for (String prefix : PROJECT_PACKAGES) {
			if (className.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
