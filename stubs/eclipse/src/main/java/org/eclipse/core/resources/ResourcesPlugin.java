/** Stand-in for the development environment's ResourcesPlugin: a workspace that is the file system itself. Not the original. */
package org.eclipse.core.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class ResourcesPlugin {

	public static class Workspace {
		public WorkspaceRoot getRoot() {
			return new WorkspaceRoot();
		}
	}

	/** The root of the file system: a path in the workspace is a path in the file system. */
	public static class WorkspaceRoot {
		public IFile getFile(IPath path) {
			return new LocalFile(new File(path.toString()).getAbsoluteFile());
		}
	}

	/** A plain file. */
	protected static class LocalFile implements IFile {
		protected final File file;

		protected LocalFile(File file) {
			this.file = file;
		}

		public boolean exists() {
			return file.isFile();
		}

		public IPath getFullPath() {
			return new Path(file.getPath());
		}

		public IPath getLocation() {
			return new Path(file.getPath());
		}

		/** The workspace is the file system, so it never holds an older view of a file. */
		public boolean isSynchronized(int depth) {
			return true;
		}

		public InputStream getContents() throws CoreException {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				throw new CoreException("Cannot read " + file, e);
			}
		}

		public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
			if (exists()) throw new CoreException(file + " exists already", null);
			write(source);
		}

		public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor)
				throws CoreException {
			if (!exists()) throw new CoreException(file + " does not exist", null);
			write(source);
		}

		/** Reads the whole stream before the file is touched. */
		protected void write(InputStream source) throws CoreException {
			try {
				byte[] data = source.readAllBytes();
				Files.write(file.toPath(), data);
			} catch (IOException e) {
				throw new CoreException("Cannot write " + file, e);
			}
		}
	}

	public static Workspace getWorkspace() {
		return new Workspace();
	}
}
