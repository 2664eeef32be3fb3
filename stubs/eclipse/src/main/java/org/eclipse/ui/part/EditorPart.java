/** Stand-in for the development environment's EditorPart: the site, input, name and property listeners of an editor. Not the original. */
package org.eclipse.ui.part;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;

public abstract class EditorPart implements IEditorPart {

	private IEditorSite site;
	private IEditorInput input;
	private String partName = "";
	private final List<IntConsumer> propertyListeners = new ArrayList<IntConsumer>();

	protected void setSite(IEditorSite site) {
		this.site = site;
	}

	protected void setInput(IEditorInput input) {
		this.input = input;
	}

	public IEditorInput getEditorInput() {
		return input;
	}

	protected void setPartName(String partName) {
		this.partName = partName;
	}

	/** @return the name the window shows for the editor */
	public String getPartName() {
		return partName;
	}

	/** The window listens to the editor's properties, e.g. {@link #PROP_DIRTY}. */
	public void addPropertyListener(IntConsumer listener) {
		propertyListeners.add(listener);
	}

	protected void firePropertyChange(int propertyId) {
		for (IntConsumer l : propertyListeners) {
			l.accept(propertyId);
		}
	}

	public void dispose() {
		propertyListeners.clear();
	}
}
