/** Stand-in for the development environment's IEditorPart: what the window asks of an editor. Not the original. */
package org.eclipse.ui;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;

public interface IEditorPart {

	/** property that changes when the editor gets or loses unsaved changes */
	int PROP_DIRTY = 1;

	void init(IEditorSite site, IEditorInput input) throws PartInitException;

	/** Makes the editor's widgets in the parent. */
	void createPartControl(Composite parent);

	void doSave(IProgressMonitor monitor);

	void doSaveAs();

	boolean isDirty();

	boolean isSaveAsAllowed();

	void setFocus();

	void dispose();
}
