/** Stand-in for the development environment's CoreException: a resource or workspace operation failed. Not the original. */
package org.eclipse.core.runtime;

public class CoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
