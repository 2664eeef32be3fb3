/** Stand-in for the development environment's IFileEditorInput: an editor's input that is a file. Not the original. */
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

public interface IFileEditorInput extends IEditorInput {

	IFile getFile();
}
