package controller;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows the directories and the files with one of the extensions in a file chooser. */
public class ExtensionFileFilter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public ExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || acceptFileString(file.getName());
	}

	/** Whether the path ends with one of the extensions (after a dot, in any case). */
	public boolean acceptFileString(String path) {
		for (String extension : extensions) {
			if (path.toLowerCase().endsWith("." + extension.toLowerCase())) return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
