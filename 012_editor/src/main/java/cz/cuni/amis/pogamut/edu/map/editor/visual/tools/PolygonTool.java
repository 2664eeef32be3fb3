package cz.cuni.amis.pogamut.edu.map.editor.visual.tools;

import cz.cuni.amis.pogamut.base3d.worldview.objects.Location;
import cz.cuni.amis.pogamut.edu.map.areas.PolygonArea;
import cz.cuni.amis.pogamut.edu.map.editor.Constants;
import cz.cuni.amis.pogamut.edu.map.editor.utils.ICoordsTransformer;
import cz.cuni.amis.pogamut.edu.map.editor.visual.VisualEditor;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

/**
 * Adds a polygon area: each click adds a vertex, a double click ends the area (with fewer than
 * three vertices it is dropped). The area gets the first free name area1, area2...
 */
public class PolygonTool extends Tool implements MouseListener {

	/** the area being drawn, or null */
	protected PolygonArea area;

	public PolygonTool(VisualEditor editor) {
		super(editor);
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// the second press of a double click adds no vertex
		if (e.count > 1) return;
		if (area == null) area = new PolygonArea();
		area.addPoint(new Location(e.x, e.y));
		setNeedsUpdate(false);
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		if (area != null && area.getNumPoints() >= 3) {
			int i = 1;
			while (editor.isIdUsed("area" + i)) i++;
			area.setName("area" + i);
			editor.addArea(area);
			editor.setSelected(area);
		}
		area = null;
		setNeedsUpdate(true);
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}

	@Override
	public void drawDirect(GC gc, ICoordsTransformer ct) {
		if (area == null) return;
		gc.setForeground(Constants.RED);
		gc.setBackground(Constants.WHITE);
		Point last = null;
		for (int i = 0; i < area.getNumPoints(); i++) {
			Point p = ct.location2client(area.getPoint(i));
			if (last != null) gc.drawLine(last.x, last.y, p.x, p.y);
			gc.fillRectangle(p.x - 3, p.y - 3, 6, 6);
			gc.drawRectangle(p.x - 3, p.y - 3, 6, 6);
			last = p;
		}
	}
}
