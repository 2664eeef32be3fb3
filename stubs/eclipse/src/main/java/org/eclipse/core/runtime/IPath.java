/** Stand-in for the development environment's IPath: a path of segments separated by '/'. Not the original. */
package org.eclipse.core.runtime;

public interface IPath {

	boolean isAbsolute();

	/** @return the last segment, or null for a path without segments */
	String lastSegment();

	IPath removeLastSegments(int count);

	IPath append(IPath tail);
}
