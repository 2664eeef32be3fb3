package cz.cuni.amis.pogamut.edu.map.editor.visual.tools;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.map.areas.IArea;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.editor.visual.VisualEditor;
import cz.cuni.amis.pogamut.edu.map.marks.IMark;
import cz.cuni.amis.pogamut.edu.map.marks.POI;
import cz.cuni.amis.pogamut.edu.map.marks.Path;
import cz.cuni.amis.pogamut.edu.map.marks.PathPoint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Selects what is clicked (the editor finds it), drags a vertex of the selected area, the
 * centre of a circle (moving the whole circle), a POI or a point of a path; Delete removes the
 * selected area or mark; a double click locks the selected area (or unlocks).
 */
public class SelectTool extends Tool implements MouseListener, MouseMoveListener, KeyListener {

	/** area being dragged, or null */
	protected PolygonArea area;
	/** the vertex of the area being dragged, -1 for the centre of a circle */
	protected int index;
	/** mark being dragged, or null */
	protected IMark mark;
	/** the location of the mark being dragged */
	protected Location point;
	/** where the drag was last */
	protected Location last;
	protected boolean moved;

	public SelectTool(VisualEditor editor) {
		super(editor);
	}

	@Override
	public void mouseDown(MouseEvent e) {
		Location at = new Location(e.x, e.y);
		Object selected = editor.getSelected();
		if (selected instanceof PolygonArea) {
			PolygonArea pa = (PolygonArea) selected;
			if (pa.getShapeHint() == PolygonArea.Shape.CIRCLE && editor.isClose(at, pa.getCenter())) {
				area = pa;
				index = -1;
			}
			for (int i = 0; area == null && i < pa.getNumPoints(); i++) {
				if (editor.isClose(at, pa.getPoint(i))) {
					area = pa;
					index = i;
				}
			}
		} else if (selected instanceof POI) {
			mark = (POI) selected;
			point = ((POI) selected).getLocation();
		} else if (selected instanceof Path) {
			for (PathPoint p : ((Path) selected).getPoints()) {
				if (point == null && editor.isClose(at, p.getLocation())) {
					mark = (Path) selected;
					point = p.getLocation();
				}
			}
		}
		last = at;
		moved = false;
		// the selection is drawn in its colours
		setNeedsUpdate(true);
	}

	@Override
	public void mouseMove(MouseEvent e) {
		if (area == null && point == null) return;
		if (area != null && index >= 0) {
			area.setPoint(index, e.x, e.y);
		} else if (area != null) {
			for (int i = 0; i < area.getNumPoints(); i++) {
				Location p = area.getPoint(i);
				area.setPoint(i, p.x + e.x - last.x, p.y + e.y - last.y);
			}
		} else {
			point.x = e.x;
			point.y = e.y;
		}
		last = new Location(e.x, e.y);
		moved = true;
		setNeedsUpdate(true);
	}

	@Override
	public void mouseUp(MouseEvent e) {
		if (moved && area != null) editor.updateArea(area);
		if (moved && mark != null) editor.updateMark(mark);
		area = null;
		mark = null;
		point = null;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		Object selected = editor.getSelected();
		editor.setLocked(selected instanceof IArea && selected != editor.getLocked() ? (IArea) selected : null);
		setNeedsUpdate(true);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode != SWT.DEL) return;
		Object selected = editor.getSelected();
		if (selected instanceof IArea) {
			if (selected == editor.getLocked()) editor.setLocked(null);
			editor.removeArea((IArea) selected);
		} else if (selected instanceof IMark) {
			editor.removeMark((IMark) selected);
		}
		editor.setSelected(null);
		setNeedsUpdate(true);
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
}
