/** Stand-in for the development environment's IEditorInput: what an editor edits. Not the original. */
package org.eclipse.ui;

public interface IEditorInput {
}
