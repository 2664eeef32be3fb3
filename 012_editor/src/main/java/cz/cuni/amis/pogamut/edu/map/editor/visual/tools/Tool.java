package cz.cuni.amis.pogamut.edu.map.editor.visual.tools;

import cz.cuni.amis.pogamut.edu.map.editor.utils.ICoordsTransformer;
import cz.cuni.amis.pogamut.edu.map.editor.visual.VisualEditor;

import org.eclipse.swt.graphics.GC;

/**
 * A tool of the tool kit. The editor hands the active tool the mouse and key events of the work
 * field (in map coordinates) for which it is a listener; the tool edits the map through the
 * editor and asks for the redraw it needs.
 */
public abstract class Tool {

	protected VisualEditor editor;

	protected boolean needsUpdate;

	protected boolean needsFullUpdate;

	public Tool(VisualEditor editor) {
		this.editor = editor;
	}

	/**
	 * Draws over the map data, into the buffer that is redrawn on a full update.
	 */
	public void draw(GC gc, ICoordsTransformer ct) {
	}

	/**
	 * Draws into the buffer that is redrawn on every paint.
	 */
	public void drawDirect(GC gc, ICoordsTransformer ct) {
	}

	/**
	 * Asks for a repaint; a full one draws the map data anew.
	 */
	protected void setNeedsUpdate(boolean full) {
		needsUpdate = true;
		needsFullUpdate |= full;
	}

	/**
	 * Read-and-clear, as the editor's.
	 */
	public boolean getNeedsUpdate() {
		boolean temp = needsUpdate;
		needsUpdate = false;
		return temp;
	}

	public boolean getNeedsFullUpdate() {
		boolean temp = needsFullUpdate;
		needsFullUpdate = false;
		return temp;
	}
}
