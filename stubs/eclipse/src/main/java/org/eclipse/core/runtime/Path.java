/** Stand-in for the development environment's Path: a path of the file system. Not the original. */
package org.eclipse.core.runtime;

import java.nio.file.Paths;

public class Path implements IPath {

	protected final java.nio.file.Path path;

	public Path(String path) {
		this(Paths.get(path));
	}

	protected Path(java.nio.file.Path path) {
		this.path = path;
	}

	public boolean isAbsolute() {
		return path.isAbsolute();
	}

	public String lastSegment() {
		return path.getFileName() == null ? null : path.getFileName().toString();
	}

	public IPath removeLastSegments(int count) {
		java.nio.file.Path p = path;
		for (int i = 0; i < count && p != null; i++) {
			p = p.getParent();
		}
		// Removing more segments than the path has gives an empty relative path, unlike Eclipse,
		// which keeps absolute paths absolute.
		return new Path(p == null ? Paths.get("") : p);
	}

	public IPath append(IPath tail) {
		return new Path(path.resolve(tail.toString()));
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
