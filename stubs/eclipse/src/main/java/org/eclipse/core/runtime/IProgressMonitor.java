/** Stand-in for the development environment's IProgressMonitor: told how a long task goes. Not the original. */
package org.eclipse.core.runtime;

public interface IProgressMonitor {

	void beginTask(String name, int totalWork);

	void worked(int work);

	void done();
}
