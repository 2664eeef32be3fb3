/** Stand-in for the development environment's IFile: a file of the workspace, read and written whole. Not the original. */
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFile extends IResource {

	InputStream getContents() throws CoreException;

	/** Makes a new file of the stream's contents; fails if the file exists. */
	void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;

	/** Replaces the contents of the file by the stream's; fails if the file does not exist. */
	void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;
}
