/** Stand-in for the development environment's IEditorSite: the place of an editor in the window. Not the original. */
package org.eclipse.ui;

public interface IEditorSite {
}
