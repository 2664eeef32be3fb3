/** Stand-in for the development environment's SaveAsDialog: asks for a file to save to, with the system's file dialog. Not the original. */
package org.eclipse.ui.dialogs;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveAsDialog {

	private final Shell shell;
	private IFile originalFile;
	private IPath result;

	public SaveAsDialog(Shell parentShell) {
		shell = parentShell;
	}

	/** The dialog starts at this file. */
	public void setOriginalFile(IFile originalFile) {
		this.originalFile = originalFile;
	}

	public void open() {
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		dialog.setOverwrite(true);
		if (originalFile != null) {
			dialog.setFilterPath(originalFile.getLocation().removeLastSegments(1).toString());
			dialog.setFileName(originalFile.getFullPath().lastSegment());
		}
		String chosen = dialog.open();
		result = chosen == null ? null : new Path(chosen);
	}

	/** @return the chosen file, or null if the dialog was cancelled */
	public IPath getResult() {
		return result;
	}
}
