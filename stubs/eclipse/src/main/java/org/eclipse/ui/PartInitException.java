/** Stand-in for the development environment's PartInitException: an editor could not start. Not the original. */
package org.eclipse.ui;

public class PartInitException extends Exception {

	private static final long serialVersionUID = 1L;
}
