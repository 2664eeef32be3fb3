/** Stand-in for the development environment's IResource: a file of the workspace. Not the original. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {

	/** depth of a resource with all that lies under it */
	int DEPTH_INFINITE = 2;

	boolean exists();

	/** @return the path in the workspace */
	IPath getFullPath();

	/** @return the path in the file system */
	IPath getLocation();

	/** @return true if the workspace knows the resource as it is in the file system */
	boolean isSynchronized(int depth);
}
